package northern.captain.tools;

import android.view.View;

final class ButtonEntry
{

    ButtonEntry(ButtonAnimator buttonanimator, int i, View view1, View.OnClickListener onclicklistener)
    {
        owner = buttonanimator;
        view = view1;
        index = i;
        clickListener = onclicklistener;
    }

    final ButtonAnimator owner;
    View view;
    int index;
    View.OnClickListener clickListener;
}
