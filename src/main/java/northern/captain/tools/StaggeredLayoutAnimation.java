/*
 * Extends ButtonAnimator so that each registered button group gets its own
 * LayoutAnimationController built from a loaded entrance animation. loadEntranceAnimations creates
 * animations and controllers in matching order. startOffsetAnimations then applies them to the
 * buttons with increasing start offsets.
 */
package northern.captain.tools;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import java.util.ArrayList;
import java.util.List;

public final class StaggeredLayoutAnimation extends ButtonAnimator
{

    public StaggeredLayoutAnimation(Activity activity)
    {
        super(activity);
        controllers = new ArrayList();
    }

    @Override
    public final void startOffsetAnimations(int i)
    {
        // Buttons, controllers and offsetAnims are all read with the same index. At least as many
        // animations must be loaded as there are buttons, and each button view must be a
        // ViewGroup.
        int j = buttons.size();
        int k = 0;
        while (k < j) 
        {
            LayoutAnimationController layoutanimationcontroller = (LayoutAnimationController)controllers.get(k);
            Animation animation = (Animation)offsetAnims.get(k);
            if (animation != null)
            {
                // For example, with a base offset of 200, button 2 starts at 200 + 2*130 = 460 ms.
                // Within each group, every child is delayed by 0.3 of the animation's duration.
                animation.setStartOffset(i + k * 130);
                layoutanimationcontroller.setDelay(0.3F);
                ViewGroup viewgroup = (ViewGroup)((ButtonEntry)buttons.get(k)).view;
                viewgroup.setLayoutAnimation(layoutanimationcontroller);
                layoutanimationcontroller.start();
            }
            k++;
        }
    }

    @Override
    public final void loadEntranceAnimations(int i, int j)
    {
        for (int k = 0; k < j; k++)
        {
            // Each group loads its own copy of the animation, so setting one start offset does not
            // move the others.
            Animation animation = AnimationUtils.loadAnimation(activity, i);
            offsetAnims.add(animation);
            animation.setFillBefore(true);
            controllers.add(new LayoutAnimationController(animation));
        }

    }

    List controllers;
}
