/*
 * Runnable that finishes the SeabattleNC activity. SendRemark19Task posts it to run 60 seconds
 * later.
 */
package northern.captain.tools;

import northern.captain.seabattle.SeabattleNC;

final class ExitAppAfterDelayTask implements Runnable {
	final SendRemark19Task parent;

	ExitAppAfterDelayTask(final SendRemark19Task parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		SeabattleNC.instance().finish();
	}

}
