package northern.captain.seabattle;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;

import northern.captain.tools.ManifestKeyReader;
import northern.captain.tools.PackageChecker;
import northern.captain.tools.SettingsListener;
import northern.captain.tools.SettingsStore;

/**
 * The sound and vibration thread. Sounds are asked for on the relay handler of the creating
 * thread and played on this thread's handler; the options isSound and isVibration are followed
 * through the settings.
 */
public abstract class GameTimer extends HandlerThread implements TimerHandle, SettingsListener {
	static final int MSG_PLAY = 1;
	static final int MSG_STOP = 2;
	static final int SOUND_COUNT = 13;

	protected Vibrator vibrator;
	protected volatile boolean vibrationEnabled = true;
	protected long[] vibrationPattern = {0L, 70L, 50L, 70L};
	protected volatile boolean soundEnabled = true;
	/**
	 * Made in onLooperPrepared, on this thread.
	 */
	protected volatile Handler handler;
	protected final ConditionVariable readyCondition = new ConditionVariable();
	protected final PackageChecker certChecker = new ManifestKeyReader();
	private final Handler relay;
	private volatile boolean paused = false;

	public GameTimer(Context context) {
		super("GameTimer");
		this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		this.relay = new MessageRelayHandler(this);
	}

	protected abstract void stopSound(int soundId);

	protected abstract void playSound(int soundId, boolean vibrate);

	/**
	 * Runs on this thread.
	 */
	public final void processMessage(Message message) {
		switch (message.what) {
		case MSG_PLAY:
			if (!this.paused) {
				playSound(message.arg1, message.arg2 != 0);
			}
			break;
		case MSG_STOP:
			for (int i = 1; i <= SOUND_COUNT; i++) {
				stopSound(i);
			}
			break;
		}
	}

	/**
	 * Hands a message of the relay on to this thread once the sounds are queued; waits at most
	 * 2 s for that, then drops it.
	 */
	public final void dispatchMessage(Message message) {
		if (this.readyCondition.block(2000) && this.handler != null) {
			this.handler.sendMessage(Message.obtain(message));
		}
	}

	@Override
	public final Handler getHandler() {
		return this.relay;
	}

	@Override
	public final void onShot(int soundId, boolean vibrate) {
		this.relay.obtainMessage(MSG_PLAY, soundId, vibrate ? 1 : 0).sendToTarget();
	}

	@Override
	public final void onStart() {
		this.paused = false;
	}

	@Override
	public final void onStop() {
		this.relay.obtainMessage(MSG_STOP).sendToTarget();
	}

	@Override
	public final void pause() {
		this.paused = true;
	}

	@Override
	public final void resumeTimer() {
		this.paused = false;
	}

	@Override
	public final void stopTimer() {
		onStop();
	}

	@Override
	public final void onSettingsChanged(SettingsStore store) {
		this.soundEnabled = store.getBoolean("isSound", true);
		this.vibrationEnabled = store.getBoolean("isVibration", true);
	}

	@Override
	public final void save(SettingsStore store) {
		store.putBoolean("isSound", this.soundEnabled);
		store.putBoolean("isVibration", this.vibrationEnabled);
	}

	/**
	 * Also follows later changes of the options in this store.
	 */
	@Override
	public final void load(SettingsStore store) {
		onSettingsChanged(store);
		store.removeListener(this);
		store.addListener(this);
	}
}
