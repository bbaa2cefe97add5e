/*
 * Handles the wait dialog's random button: it ends the wait through dismissWait first, then calls
 * onRandom on the dialog's listener if one is set.
 */
package northern.captain.seabattle.pro;

import android.view.View;

final class WaitFriendRandomListener implements View.OnClickListener {
	final WaitFriendDialog dialog;

    WaitFriendRandomListener(WaitFriendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
    	dialog.dismissWait();
    	if (dialog.listener != null)
    		dialog.listener.onRandom();
    }
}
