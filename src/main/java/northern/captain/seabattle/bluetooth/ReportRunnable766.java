/*
 * Shows, through ToastManager with kind 3, a compressed Message2 with code 766 for a PlayerProfile
 * named "ncae". SignatureVerifier passes it to IntegrityScheduler.scheduleByHash with its sibling
 * report runnables.
 */
package northern.captain.seabattle.bluetooth;

import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.tools.ToastManager;

final class ReportRunnable766 implements Runnable {
	private final SignatureVerifier owner;
	
	ReportRunnable766(SignatureVerifier authenticator) {
		owner = authenticator;
	}

	@Override
	public final void run() {
		Message2 message = new Message2(766);
		message.compressed = true;
		ToastManager.showMessage(3, new PlayerProfile("ncae"), message);
	}
}
