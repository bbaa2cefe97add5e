/*
 * Finishes the SeabattleNC instance when run. The constructor's argument is unused.
 */
package northern.captain.seabattle.bluetooth;

import northern.captain.seabattle.SeabattleNC;

final class FinishAfterReport19b implements Runnable {
	FinishAfterReport19b(final ReportCode19Value125 reportCode18) {}

	public final void run() {
		SeabattleNC.instance().finish();
	}
}
