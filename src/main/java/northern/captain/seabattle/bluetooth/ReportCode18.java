/*
 * Schedules FinishAfterReport18 to finish the app 60000 ms (one minute) later, then shows message
 * 18, marked compressed, from the "ncae" profile through ToastManager. The verifier argument is
 * unused.
 */
package northern.captain.seabattle.bluetooth;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.tools.ToastManager;

final class ReportCode18 implements Runnable {

	ReportCode18(final SignatureVerifier sv) {}

	public final void run() {
		SeabattleNC.instance().handler.postDelayed(new FinishAfterReport18(this), 60000L);
		final Message2 m = new Message2(18);
		m.compressed = true;
		ToastManager.showMessage(3, new PlayerProfile("ncae"), m);
	}
}
