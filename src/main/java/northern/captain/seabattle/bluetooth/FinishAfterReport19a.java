/*
 * Finishes the SeabattleNC instance when run. The constructor's argument is unused.
 */
package northern.captain.seabattle.bluetooth;

import northern.captain.seabattle.SeabattleNC;

final class FinishAfterReport19a implements Runnable {
	FinishAfterReport19a(final ReportCode19Value123 reportCode18) {}

	public final void run() {
		SeabattleNC.instance().finish();
	}
}
