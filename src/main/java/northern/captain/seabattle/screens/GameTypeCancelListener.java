/*
 * Cancel handler of the game-type screen's progress dialog; cancelling tears down the pending
 * connection through abortConnection.
 */
package northern.captain.seabattle.screens;

import android.content.DialogInterface;

final class GameTypeCancelListener implements DialogInterface.OnCancelListener {
	final GameTypeScreen screen;

	GameTypeCancelListener(GameTypeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		this.screen.abortConnection();
	}
}
