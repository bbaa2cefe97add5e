/*
 * Handles the first web action button: it closes the dialog, then reports the dialog's RoomInfo to
 * the callback's onPrimary if a callback is set, so the dialog is already gone when the callback
 * runs.
 */
package northern.captain.seabattle.pro;

import android.view.View;

final class WebActionPrimaryListener implements View.OnClickListener {
	final WebActionDialog dialog;
   
    WebActionPrimaryListener(WebActionDialog dialog) {
        this.dialog = dialog;
    }
	@Override
    public final void onClick(View v) {
    	dialog.closeDialog();
    	if (dialog.callback != null)
    		dialog.callback.onPrimary(dialog.message);
    }
}
