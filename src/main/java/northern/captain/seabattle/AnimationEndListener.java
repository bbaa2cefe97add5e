/*
 * Bridges Android animation callbacks to a Runnable. When an animation ends, the runnable passed
 * at construction runs; start and repeat events do nothing.
 */
package northern.captain.seabattle;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {

    final SeabattleNC seabattleNC;
    private final Runnable droppedShip;

    AnimationEndListener(SeabattleNC seabattleNC, Runnable dropped) {
        this.seabattleNC = seabattleNC;
        droppedShip = dropped;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs once for each end of any animation this listener is attached to.
        droppedShip.run();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
