package northern.captain.seabattle.pro.webrival;

import android.view.View;

/**
 * Forwards each click to onClickWeb of the panel it was built with.
 */
final class TopWebClickListener implements View.OnClickListener {
	final AiPanelTop outer;

	/**
	 * @param aiPanelTop the outer
	 */
	TopWebClickListener(AiPanelTop aiPanelTop) {
		outer = aiPanelTop;
	}

	@Override
	public final void onClick(View v) {
		outer.onClickWeb();		
	}
	
}
