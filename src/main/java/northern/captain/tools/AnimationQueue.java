/*
 * Keeps a set of AnimatedDrawables and draws all of them each frame, retaining only those still
 * running. add starts a drawable as it is queued. drawFrame drains the active list onto the canvas
 * and reports whether anything was drawn this frame.
 */
package northern.captain.tools;

import android.graphics.Canvas;
import android.view.animation.AnimationUtils;

import java.util.LinkedList;

public final class AnimationQueue
{

    public AnimationQueue()
    {
        primary = new LinkedList();
        secondary = new LinkedList();
        drawn = false;
        active = primary;
    }

    public final void clear()
    {
        // Both lists are cleared as well, because active always points at one of them.
        active.clear();
        primary.clear();
        secondary.clear();
    }

    public final void add(AnimatedDrawable animateddrawable)
    {
        active.add(animateddrawable);
        animateddrawable.start();
    }

    public final boolean drawFrame(Canvas canvas)
    {
        LinkedList linkedlist;
        long l;
        // Still running drawables move to the other list, which becomes active afterwards
        if (active == primary)
        {
            linkedlist = secondary;
        } else
        {
            linkedlist = primary;
        }
        linkedlist.clear();
        drawn = false;
        l = AnimationUtils.currentAnimationTimeMillis();
        while (true)
        {
            AnimatedDrawable animateddrawable = (AnimatedDrawable)active.poll();
            if (animateddrawable == null)
            {
                active = linkedlist;
                // Returns false only when the active list was empty when this frame began.
                return drawn;
            }
            // Every drawable in one frame gets the same clock reading, so they advance in step.
            animateddrawable.startTime = l;
            animateddrawable.draw(canvas);
            drawn = true;
            if (animateddrawable.isRunning())
            {
                linkedlist.add(animateddrawable);
            }
        }
    }

    private LinkedList primary;
    private LinkedList secondary;
    private LinkedList active;
    public boolean drawn;
}
