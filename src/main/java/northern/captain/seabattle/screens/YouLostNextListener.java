/*
 * Next-button handler on the lost screen; it forwards the click to YouLostScreen.startNewRequest.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class YouLostNextListener implements View.OnClickListener {
	final YouLostScreen owner;

	YouLostNextListener(YouLostScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.startNewRequest();
	}
}
