/*
 * Handles the wait dialog's cancel button: it ends the wait through dismissWait first, then calls
 * onCancel on the dialog's listener if one is set.
 */
package northern.captain.seabattle.pro;

import android.view.View;

final class WaitFriendCancelListener implements View.OnClickListener {
	final WaitFriendDialog dialog;

    WaitFriendCancelListener(WaitFriendDialog dialog) {
        this.dialog = dialog;
    }

	@Override
    public final void onClick(View v) {
    	dialog.dismissWait();
    	if (dialog.listener != null)
    		dialog.listener.onCancel();
    }
}
