package northern.captain.seabattle.screens;

import android.view.animation.Animation;

/**
 * Animation listener that runs a stored action once, at the end of the animation.
 */
final class FadeOutListener implements Animation.AnimationListener {
    private Runnable onEnd;

    FadeOutListener(PanelBase panel, Runnable action) {
        super();
        this.onEnd = action;
    }

    /**
     * The action is cleared after it runs, so a repeated end callback cannot run it twice.
     */
    public final void onAnimationEnd(final Animation anim) {
        if(this.onEnd != null) {
            this.onEnd.run();
            this.onEnd = null;
        }
    }

    public final void onAnimationRepeat(Animation anim) {}
    public final void onAnimationStart(Animation anim) {}
}
