/*
 * Plays the game's sound effects through a SoundPool and vibrates on request, as a GameTimer.
 * onLooperPrepared runs the setup on the looper thread: it installs a SoundHandler, runs
 * AppInitializer, loads sounds into slots 1 to 13 of soundIds and only then opens readyCondition.
 * playSound and stopSound use the same slot number in soundIds and streamIds, so stopping a slot
 * stops the stream its latest play started.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import northern.captain.seabattle.pro.R;

/**
 * Provide sound and vibro support.
 */
public final class SoundPlayer extends GameTimer {

	private SoundPool soundPool;
	/**
	 * Slots 1 to 13 are filled in onLooperPrepared; slot 0 is never loaded.
	 */
	private int[] soundIds = new int[14];
	/**
	 * Holds the stream id of the latest play for each slot; a slot that was never played holds 0.
	 */
	private int[] streamIds = new int[14];
	private Context context;

	public SoundPlayer(Context newContext) {
		super(newContext);
		context = newContext;
		// At most 4 sounds play together, on the music stream, so volume follows that stream.
		soundPool = new SoundPool(
				4, /** How much sounds we may play together. */
				AudioManager.STREAM_MUSIC, /** Device stream for volume control. */
				0); /** Unused audio quality requirement. */
	}

	@Override
	protected final void stopSound(int soundId) {
		// There is no range check here; a soundId outside 0 to 13 throws
		// ArrayIndexOutOfBoundsException.
		int streamId = streamIds[soundId];
		soundPool.stop(streamId);
	}

	@Override
	protected final void playSound(int soundDelay, boolean currentVibrateState) {
		// Vibrates only when the caller asks, a vibrator exists and vibration is enabled; -1 plays
		// the pattern once with no repeat.
		if (currentVibrateState && vibrator != null && vibrationEnabled) {
			vibrator.vibrate(vibrationPattern, -1);
		}
		// soundDelay is used as the slot index; values outside 0 to 13 are skipped silently, and
		// the sound flag is checked separately from vibration.
		if (soundEnabled && soundDelay >= 0
				&& soundDelay < 14) {
			// Plays at full volume on both channels, priority 0, no looping, normal rate.
			streamIds[soundDelay] = soundPool.play(
					soundIds[soundDelay], //soundID
					1.f, //leftVolume
					1.f, //rightVolume
					0, //priority
					0, //loop
					1.f); //rate
		}
	}

	@Override
	protected final void onLooperPrepared() {
		// The handler is created here, so messages are processed on this looper's thread.
		handler = new SoundHandler(this);

		new AppInitializer()
				.initialize(SeabattleNC.instance());

		// The last argument is the load priority: 10 for the victory, loser, call-to-arms, editor
		// and bell sounds, and 5 for the others.
		soundIds[1] = soundPool.load(context,
				R.raw.snd_victory, 10);
		soundIds[2] = soundPool.load(context,
				R.raw.snd_looser, 10);
		soundIds[3] = soundPool.load(context,
				R.raw.snd_hit_missed3, 5);
		soundIds[4] = soundPool.load(context,
				R.raw.snd_hit_ship2, 5);
		soundIds[5] = soundPool.load(context,
				R.raw.snd_hit_ship_dead2, 5);
		soundIds[6] = soundPool.load(context,
				R.raw.snd_wrong_turn, 5);
		soundIds[7] = soundPool.load(context,
				R.raw.e_snd_hit_missed3, 5);
		soundIds[8] = soundPool.load(context,
				R.raw.e_snd_hit_ship3, 5);
		soundIds[9] = soundPool.load(context,
				R.raw.e_snd_hit_ship_dead2, 5);
		soundIds[10] = soundPool.load(context,
				R.raw.snd_click, 5);
		soundIds[11] = soundPool.load(context,
				R.raw.snd_call2arms, 10);
		soundIds[12] = soundPool.load(context,
				R.raw.snd_edit_field, 10);
		soundIds[13] = soundPool.load(context,
				R.raw.bell, 10);

		// Opened only after every load is queued, so code waiting on readyCondition cannot play an
		// unassigned slot; SoundPool.load still decodes asynchronously.
		readyCondition.open();

		certChecker.verifyPackage();
	}
}
