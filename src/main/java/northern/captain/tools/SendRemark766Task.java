/*
 * Selected when the hash equals the first expected value. It passes a compressed Message2 built
 * with 766, from sender "ncae", to ToastManager.showMessage at level 3, which gives the dialog the
 * info title.
 */
package northern.captain.tools;

import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;

final class SendRemark766Task implements Runnable {
	final PackageChecker owner;

	SendRemark766Task(final PackageChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		Message2 dummyMsg = new Message2(766);
		dummyMsg.compressed = true;
		PlayerProfile sender = new PlayerProfile("ncae");
		ToastManager.showMessage(/*toastLevel*/3, sender, dummyMsg);
	}
}
