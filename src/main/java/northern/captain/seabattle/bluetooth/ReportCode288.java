/*
 * Shows message 288, marked compressed, from the "ncae" profile through ToastManager. Unlike the
 * code 18 and 19 reports, it schedules no finish.
 */
package northern.captain.seabattle.bluetooth;

import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.tools.ToastManager;

final class ReportCode288 implements Runnable {

	ReportCode288(final SignatureVerifier sv) {
	}

	public final void run() {
		final Message2 m = new Message2(288);
		m.compressed = true;
		ToastManager.showMessage(3, new PlayerProfile("ncae"), m);
	}
}
