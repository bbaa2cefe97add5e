/*
 * Looks up a view by integer id, independent of what holds the views.
 */
package northern.captain.tools;

import android.view.View;

public interface ViewFinder
{

    public abstract View findViewById(int i);
}
