/*
 * Quit handler on the main menu: it fades the container out and only then runs QuitAction.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class QuitListener implements View.OnClickListener {
	final MainMenuScreen owner;

	QuitListener(MainMenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.fadeOutThen(owner.container, new QuitAction(this));
	}
}
