/*
 * Handler for the bottom options button: it opens the activity's options menu and starts a
 * two-second OptionsHintTimer that fades the button in again.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class OptionsButtonListener implements View.OnClickListener {
	final MainMenuScreen owner;

	OptionsButtonListener(MainMenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.game.openOptionsMenu();
		new OptionsHintTimer(this).start();
	}
}
