/*
 * Lets the wait dialog's ButtonAnimator look up views by forwarding each id to the dialog's
 * findViewById.
 */
package northern.captain.seabattle.pro;

import android.view.View;

import northern.captain.tools.ViewFinder;

final class WaitFriendViewFinder implements ViewFinder {
    final WaitFriendDialog dialog;
    
    WaitFriendViewFinder(WaitFriendDialog parent) {
        this.dialog = parent;
    }
    
    @Override
    public final View findViewById(int id) {
        return dialog.findViewById(id);
    }
}
