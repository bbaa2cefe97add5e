/*
 * Background click handler for the rotate panel. When rotated is true, it starts the hide
 * animation. Otherwise it turns on touch handling for the overlay and starts the show animation,
 * whose end listener then sets rotated.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

final class RotateBackgroundClickListener implements View.OnClickListener {
	final RotatePanel outer;

	/**
	 * @param rotatePanel the outer
	 */
	RotateBackgroundClickListener(RotatePanel rotatePanel) {
		outer = rotatePanel;
	}

	@Override
	public final void onClick(View v) {
		if (outer.rotated)
			outer.rotateBack();
		else {
			// Interaction is switched on before the show animation starts, so touches reach the
			// overlay while it slides in.
			outer.rotateOverlay.setInteractive(true);
			outer.rotateOverlay.startAnimation(outer.showAnimation);
		}
	}
	
}
