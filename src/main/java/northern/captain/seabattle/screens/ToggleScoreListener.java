/*
 * Score-type button handler: it fades out the score layout, then runs ToggleScoreAction, which
 * switches the score mode.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class ToggleScoreListener implements View.OnClickListener {
	final TopTenScreen owner;

	ToggleScoreListener(TopTenScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.fadeOutGroupThen(owner.layout, new ToggleScoreAction(this));
	}
}
