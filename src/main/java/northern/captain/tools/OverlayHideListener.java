/*
 * Finishes OverlayScreen.hide after the hide animation ends. The overlay stops taking input, is
 * marked not shown, the shared open count drops by one, and the one-shot onHidden callback runs
 * and is cleared so a later hide will not repeat it.
 */
package northern.captain.tools;

import android.view.animation.Animation;

final class OverlayHideListener implements Animation.AnimationListener {

	final OverlayScreen overlay;
	OverlayHideListener(final OverlayScreen overlay){
		this.overlay = overlay;
	}
	
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		overlay.overlay.setInteractive(false);
		overlay.shown = false;
		OverlayScreen.openCount--;
		if(overlay.onHidden != null)
			overlay.onHidden.run();
		overlay.onHidden = null;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
