package northern.captain.seabattle.pro.webrival;

import android.view.View;

/**
 * Forwards each click to onClickAi of the panel it was built with.
 */
final class TopAiClickListener implements View.OnClickListener {
	final AiPanelTop outer;

	/**
	 * @param aiPanelTop the outer
	 */
	TopAiClickListener(AiPanelTop aiPanelTop) {
		outer = aiPanelTop;
	}

	@Override
	public final void onClick(View v) {
		outer.onClickAi();		
	}
	
}
