/*
 * Finishes the SeabattleNC instance when run. The constructor ignores its argument.
 */
package northern.captain.seabattle.bluetooth;

import northern.captain.seabattle.SeabattleNC;

final class FinishAfterReport18 implements Runnable {
	FinishAfterReport18(final ReportCode18 reportCode18) {}

	public final void run() {
		SeabattleNC.instance().finish();
	}
}
