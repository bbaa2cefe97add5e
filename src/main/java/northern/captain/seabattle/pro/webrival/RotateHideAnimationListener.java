/*
 * Listener for the rotate panel's hide animation. At the start it brings the small layout to the
 * front. At the end it turns off touches on the overlay, redraws it and clears rotated.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import northern.captain.seabattle.pro.R;

final class RotateHideAnimationListener implements Animation.AnimationListener {
	final RotatePanel outer;

	/**
	 * @param rotatePanel the outer
	 */
	RotateHideAnimationListener(RotatePanel rotatePanel) {
		outer = rotatePanel;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Once interaction is off and rotated is false, onTouch returns false and lets touches
		// pass through.
		outer.rotateOverlay.setInteractive(false);
		outer.rotateOverlay.invalidate();
		// Resetting rotated here lets the next background click play the show animation again.
		outer.rotated = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
		FrameLayout rotLay = (FrameLayout)outer.overlay.findViewById(R.id.frameLayRot);
		LinearLayout smLay = (LinearLayout)outer.overlay.findViewById(R.id.LinLayESmall);
		// The small layout is raised as the hide begins, so it is already on top once the full
		// overlay has slid away.
		rotLay.bringChildToFront(smLay);
		
	}
	
}
