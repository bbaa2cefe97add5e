/*
 * Runs after SailorClickListener's fade-out and sends key 13 to the game-type screen's host.
 */
package northern.captain.seabattle.screens;

final class SailorRunnable implements Runnable {
	final SailorClickListener clickListener;

	SailorRunnable(SailorClickListener sailorClickListener) {
		this.clickListener = sailorClickListener;
	}

	@Override
	public final void run() {
		this.clickListener.screen.host.handleKey(13);
	}
}
