/*
 * Runs when the package entry could not be read. It posts ExitAppAfterDelayTask 60 seconds out,
 * then passes message 19, built with 123, from sender "ncae" to ToastManager.showMessage as a
 * compressed message.
 */
package northern.captain.tools;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;

final class SendRemark19Task implements Runnable {
	final PackageChecker owner;

	SendRemark19Task(final PackageChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		SeabattleNC game = SeabattleNC.instance();
		game.handler.postDelayed(new ExitAppAfterDelayTask(this), 60000);

		Message2 dummyMsg = new Message2(19, 123);
		dummyMsg.compressed = true;
		PlayerProfile sender = new PlayerProfile("ncae");
		ToastManager.showMessage(/*toastLevel*/3, sender, dummyMsg);
	}
}
