/*
 * Options handler on the main menu: it fades out the menu container, then runs OptionsAction,
 * which sends key 3.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class OptionsListener implements View.OnClickListener {
	final MainMenuScreen owner;

	OptionsListener(MainMenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.fadeOutThen(owner.container, new OptionsAction(this));
	}
}
