/*
 * Click listener for the name panel's button. Its onClick takes no action.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

final class WebNamePanelClickListener implements View.OnClickListener {
	final WebNamePanel outer;

	/**
	 * @param webnamepanel the outer
	 */
	WebNamePanelClickListener(WebNamePanel webnamepanel) {
		outer = webnamepanel;
	}

	@Override
	public final void onClick(View v) {
	}
}
