/*
 * Sends a click on the pass panel's slider to completePass, which hides the panel and runs its
 * stored action.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

final class PassSliderClickListener implements View.OnClickListener {
	final PassPanel outer;

	/**
	 * @param passPanel the outer
	 */
	PassSliderClickListener(PassPanel passPanel) {
		outer = passPanel;
	}

	@Override
	public final void onClick(View v) {
		outer.completePass();
	}
}
