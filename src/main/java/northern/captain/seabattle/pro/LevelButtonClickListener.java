/*
 * Starts a level change on click. It resets the dialog's shared fade-out and gives it a new
 * LevelRepeatAnimationListener that carries this button's display view and slide animation. It
 * then plays the fade on the main image.
 */
package northern.captain.seabattle.pro;

import android.view.View;
import android.view.animation.Animation;

final class LevelButtonClickListener implements View.OnClickListener {
    final ChooseLevelDialog dialog;
    private final View view;
    private final Animation animation;

    LevelButtonClickListener(ChooseLevelDialog parent, View view, Animation animation) {
    	this.dialog = parent;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public final void onClick(View v) {
        // Reset first so the shared fade, already used by an earlier click, runs again from its
        // start.
        dialog.fadeOut.reset();
        View mainImage = dialog.findViewById(R.id.chooseAIMainImg);
        this.dialog.fadeOut.setAnimationListener(
        		new LevelRepeatAnimationListener(this, view, animation));
        mainImage.startAnimation(dialog.fadeOut);
    }
}
