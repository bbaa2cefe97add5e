/*
 * Runnable that finishes the SeabattleNC activity. SendRemark18AndScheduleExitTask posts it to the
 * game handler with a 60-second delay.
 */
package northern.captain.tools;

import northern.captain.seabattle.SeabattleNC;

final class ExitAppTask implements Runnable {
	final SendRemark18AndScheduleExitTask parent;

	ExitAppTask(final SendRemark18AndScheduleExitTask parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		SeabattleNC.instance().finish();
	}
	
}
