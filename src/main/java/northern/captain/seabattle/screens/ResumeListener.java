/*
 * Resume handler on the main menu: it fades out the container, then runs ResumeAction, which sends
 * key 14.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class ResumeListener implements View.OnClickListener {
	final MainMenuScreen owner;

	ResumeListener(MainMenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.fadeOutThen(owner.container, new ResumeAction(this));
	}
}
