/*
 * Listener for the rotate panel's show animation. When the slide ends, it raises the full layout
 * inside the rotating frame and sets rotated, so onTouch starts acting on taps.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import northern.captain.seabattle.pro.R;

final class RotateShowAnimationListener implements Animation.AnimationListener {
	final RotatePanel outer;

	/**
	 * @param rotatePanel the outer
	 */
	RotateShowAnimationListener(RotatePanel rotatePanel) {
		outer = rotatePanel;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
			FrameLayout rotLay = (FrameLayout)outer.overlay.findViewById(R.id.frameLayRot);
			LinearLayout smLay = (LinearLayout)outer.overlay.findViewById(R.id.LinLayEFull);
			rotLay.bringChildToFront(smLay);
			// Set only after the animation ends, so taps during the slide-in are not yet treated
			// as rotate or align commands.
			outer.rotated = true;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
	
}
