/*
 * Click handler that forwards every click to TopTenScreen.connect, which checks the network and
 * reconnects the score controller.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class ConnectListener implements View.OnClickListener {
	final TopTenScreen owner;

	ConnectListener(TopTenScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.connect();
	}
}
