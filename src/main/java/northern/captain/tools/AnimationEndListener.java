/*
 * Animation listener that calls clickSelected on the ButtonAnimator it was built with when an
 * animation ends. Start and repeat events are ignored.
 */
package northern.captain.tools;

import android.view.animation.Animation;

final class AnimationEndListener
    implements Animation.AnimationListener
{

    AnimationEndListener(ButtonAnimator buttonanimator)
    {
        owner = buttonanimator;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        owner.clickSelected();
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    final ButtonAnimator owner;
}
