/*
 * Touch handler for the mini panel that hides the panel when the finger is lifted.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.MotionEvent;
import android.view.View;

final class MiniRightPanelTouchListener implements View.OnTouchListener {
	final MiniRightPanel outer;

	/**
	 * @param miniRightPanel the outer
	 */
	MiniRightPanelTouchListener(MiniRightPanel miniRightPanel) {
		outer = miniRightPanel;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
	    int action = event.getAction();
	    if (action == MotionEvent.ACTION_UP) {
			outer.hide();
	    }
		// Returns true for every action so the initial down event is taken, which lets Android
		// deliver the later up event here.
		return true;
	}
}
