/*
 * Passes every message this handler receives, on its looper's thread, to the owning SoundPlayer's
 * processMessage.
 */
package northern.captain.seabattle;

import android.os.Handler;
import android.os.Message;

/** Forwards messages to the sound player.
 */
final class SoundHandler extends Handler {

	final SoundPlayer owner;

	SoundHandler(SoundPlayer n) {
		owner = n;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.processMessage(msg);
	}
}
