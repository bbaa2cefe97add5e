/*
 * ViewFinder that looks up views by id in the activity held by its ButtonAnimator owner.
 */
package northern.captain.tools;

import android.view.View;

final class OwnerViewFinder
    implements ViewFinder
{

    OwnerViewFinder(ButtonAnimator buttonanimator)
    {
        owner = buttonanimator;
    }

    @Override
    public final View findViewById(int i)
    {
        return owner.activity.findViewById(i);
    }

    final ButtonAnimator owner;
}
