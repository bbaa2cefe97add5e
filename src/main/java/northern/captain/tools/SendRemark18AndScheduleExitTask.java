/*
 * Runs when the hash matched none of the expected values. It schedules ExitAppTask 60 seconds out,
 * then shows message 18 from sender "ncae" as a compressed message. Because the exit is posted
 * first, it still happens if ToastManager is disabled and nothing is shown.
 */
package northern.captain.tools;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;

final class SendRemark18AndScheduleExitTask implements Runnable {
	final PackageChecker owner;

	SendRemark18AndScheduleExitTask(final PackageChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		SeabattleNC game = SeabattleNC.instance();
		game.handler.postDelayed(new ExitAppTask(this), 60000);
		
		Message2 dummyMsg = new Message2(18);
		dummyMsg.compressed = true;
		PlayerProfile sender = new PlayerProfile("ncae");
		ToastManager.showMessage(/*toastLevel*/3, sender, dummyMsg);
	}
}
