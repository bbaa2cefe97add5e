/*
 * Click handler for the main-menu logo; each click creates and shows a new InfoDialog over the
 * owner's activity.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class LogoClickListener implements View.OnClickListener {
	final MainMenuScreen owner;

	LogoClickListener(MainMenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		new InfoDialog(owner.game).show();
	}
}
