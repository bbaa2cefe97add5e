/*
 * Click listener for the pass panel's overlay. Registering it makes the overlay clickable, but a
 * click takes no action.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

final class PassPanelClickListener implements View.OnClickListener {
	final PassPanel outer;

	/**
	 * @param passPanel the outer
	 */
	PassPanelClickListener(PassPanel passPanel) {
		outer = passPanel;
	}

	@Override
	public final void onClick(View v) {
	}
	
}
