package northern.captain.seabattle.screens;

import android.view.animation.Animation;

/**
 * Runs a callback once when an animation ends.
 * Animation listener that runs a stored action once, at the end of the animation.
 */
final class FadeOutListener implements Animation.AnimationListener {
    /**
     * Set to null after the first run.
     */
    private Runnable onEnd;
    /** Containing panel. */
    final PanelBase panel;

    FadeOutListener(final PanelBase panel, final Runnable onEnd) {
        super();
        this.panel = panel;
        this.onEnd = onEnd;
    }

    /**
     * Runs the callback at most once, even if the end event fires again for a reused animation.
     * The action is cleared after it runs, so a repeated end callback cannot run it twice.
     */
    @Override
    public final void onAnimationEnd(final Animation animation) {
        if (this.onEnd != null) {
            this.onEnd.run();
            this.onEnd = null;
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
