/*
 * Runs when the board screen is left. If the top-ten place is anything but -1, it sets the score
 * mode on the screens under keys 78 and 80 and sends key 5. Otherwise it sends key 6.
 */
package northern.captain.seabattle.pro.webrival;

import northern.captain.seabattle.screens.TopTenScreen;

final class EnemyFieldScreenRunnable implements Runnable {
	final EnemyFieldScreen outer;

	/**
	 * @param enemyFieldScreen the outer
	 */
	EnemyFieldScreenRunnable(EnemyFieldScreen enemyFieldScreen) {
		outer = enemyFieldScreen;
	}

	@Override
	public final void run() {
		// Score mode is 0 when the game type is 0 and 1 for any other type.
		if (outer.context.controller.getTopTen().getPlace() != -1) {
			((TopTenScreen)outer.host.getScreen(78)).setScoreMode(outer.context.controller.getGameType() == 0 ? 0 : 1);
			((TopTenScreen)outer.host.getScreen(80)).setScoreMode(outer.context.controller.getGameType() == 0 ? 0 : 1);
			outer.host.handleKey(5);
		} else outer.host.handleKey(6);		
	}
}
