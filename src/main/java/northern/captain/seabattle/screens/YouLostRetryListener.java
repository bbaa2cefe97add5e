/*
 * Retry-button handler on the lost screen; it opens the action dialog through
 * YouLostScreen.showActionDialog.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class YouLostRetryListener implements View.OnClickListener {
	final YouLostScreen owner;

	YouLostRetryListener(YouLostScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.showActionDialog();
	}
}
