/*
 * Back-button handler for the help screen: it fades out the main layout and only then runs
 * HelpBackAction, which sends key 6.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class HelpBackListener implements View.OnClickListener {
	final HelpScreen owner;

	HelpBackListener(HelpScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.fadeOutGroupThen(owner.mainLayout, new HelpBackAction(this));
	}
}
