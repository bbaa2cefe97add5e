/*
 * Schedules FinishAfterReport19b to finish the app one minute later, then shows message 19 with
 * value 125, marked compressed, from the "ncae" profile. The verifier argument is unused.
 */
package northern.captain.seabattle.bluetooth;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.tools.ToastManager;

final class ReportCode19Value125 implements Runnable {

	ReportCode19Value125(final SignatureVerifier sv) {}

	public final void run() {
		SeabattleNC.instance().handler.postDelayed(new FinishAfterReport19b(this), 60000L);
		final Message2 m = new Message2(19, Integer.valueOf(125));
		m.compressed = true;
		ToastManager.showMessage(3, new PlayerProfile("ncae"), m);
	}
}
