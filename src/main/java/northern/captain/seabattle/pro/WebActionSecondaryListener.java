/*
 * Handles the second web action button: it closes the dialog, then reports the dialog's RoomInfo
 * to the callback's onSecondary if a callback is set, so the dialog is already gone when the
 * callback runs.
 */
package northern.captain.seabattle.pro;

import android.view.View;

final class WebActionSecondaryListener implements View.OnClickListener {
	
    final WebActionDialog dialog;
    
    WebActionSecondaryListener(WebActionDialog dialog) {
        this.dialog = dialog;
    }

	@Override
    public final void onClick(View v) {
    	dialog.closeDialog();
    	if (dialog.callback != null)
    		dialog.callback.onSecondary(dialog.message);
    }
}
