/*
 * Behaves like ViewTouchForwarder, forwarding each touch to the owner's handleTouch and reporting
 * its result as the consumed flag.
 */
package northern.captain.tools;

import android.view.MotionEvent;
import android.view.View;

final class ViewTouchForwarderAlt
    implements View.OnTouchListener
{

    ViewTouchForwarderAlt(ButtonAnimator buttonanimator)
    {
        owner = buttonanimator;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return owner.handleTouch(view, motionevent);
    }

    final ButtonAnimator owner;
}
