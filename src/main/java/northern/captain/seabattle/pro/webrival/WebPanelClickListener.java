/*
 * On a click, fades out the editor's main frame and then runs the WebPanel, whose run sends key 3
 * to the state controller.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

import northern.captain.seabattle.pro.R;

final class WebPanelClickListener implements View.OnClickListener {
	final WebPanel outer;

	/**
	 * @param webPanel the outer
	 */
	WebPanelClickListener(WebPanel webPanel) {
		outer = webPanel;
	}

	@Override
	public final void onClick(View v) {
		outer.game.fadeOutThen(outer.game.findViewById(R.id.editorMainFrameLayout), outer);
	}
}
