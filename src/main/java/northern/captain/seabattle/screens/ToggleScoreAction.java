/*
 * Runnable run after the score layout fades out: it flips scoreMode and sends key 12. The
 * expression maps 0 to 1 and maps both 1 and 2 to 0.
 */
package northern.captain.seabattle.screens;

final class ToggleScoreAction implements Runnable {
	final ToggleScoreListener owner;

	ToggleScoreAction(ToggleScoreListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.scoreMode = owner.owner.scoreMode == 0 ? 1 : 0;
		owner.owner.host.handleKey(12);
	}
}
