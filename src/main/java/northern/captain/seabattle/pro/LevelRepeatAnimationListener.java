/*
 * Chains the second step of a level change: when the main image's fade-out ends, it starts the
 * level's slide animation on the level's display view. The end of that slide is handled by
 * LevelAnimationEndListener.
 */
package northern.captain.seabattle.pro;

import android.view.View;
import android.view.animation.Animation;

final class LevelRepeatAnimationListener implements
		Animation.AnimationListener {
	
	final LevelButtonClickListener clickListener;
    private final View view;
    private final Animation animation;

    LevelRepeatAnimationListener(LevelButtonClickListener parent, View view, Animation animation) {
    	this.clickListener = parent;
        this.view = view;
        this.animation = animation;
    }

    @Override
	public final void onAnimationEnd(Animation animation) {
		// Uses the stored slide animation, not the parameter, which is the fade-out that just
		// finished.
		view.startAnimation(this.animation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
