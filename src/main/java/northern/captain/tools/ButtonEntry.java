/*
 * Bundles a view, its id and its click listener with the ButtonAnimator that owns them; only owner
 * stays fixed after construction.
 */
package northern.captain.tools;

import android.view.View;

final class ButtonEntry
{

    ButtonEntry(ButtonAnimator buttonanimator, int viewId, View view, View.OnClickListener onclicklistener)
    {
        owner = buttonanimator;
        this.view = view;
        this.viewId = viewId;
        clickListener = onclicklistener;
    }

    final ButtonAnimator owner;
    View view;
    int viewId;
    View.OnClickListener clickListener;
}
