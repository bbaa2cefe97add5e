/*
 * Ends a level change: when the level's slide animation finishes, it calls showLevel on the dialog
 * with its fixed level index. The image and labels therefore switch only after the slide has
 * played.
 */
package northern.captain.seabattle.pro;

import android.view.animation.Animation;

final class LevelAnimationEndListener implements
		Animation.AnimationListener {
	final ChooseLevelDialog dialog;
	private final int levelIndex;
	
	LevelAnimationEndListener(ChooseLevelDialog parent, final int levelIndex) {
		this.dialog = parent;
		this.levelIndex = levelIndex;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		dialog.showLevel(levelIndex);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
