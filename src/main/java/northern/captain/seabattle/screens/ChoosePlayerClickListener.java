/*
 * Each click builds a new PlayerChooserDialog for the screen's game, gives it a SailorPickListener
 * bound to the same GameTypeScreen, and shows it.
 */
package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.seabattle.pro.PlayerChooserDialog;

/**
 * Opens the player chooser. SailorPickListener handles the pick.
 */
final class ChoosePlayerClickListener implements View.OnClickListener {
	final GameTypeScreen screen;

	ChoosePlayerClickListener(GameTypeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		PlayerChooserDialog dialog = new PlayerChooserDialog(this.screen.game);
		dialog.setCallback(new SailorPickListener(this.screen));
		dialog.show();
	}
}
