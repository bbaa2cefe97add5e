/*
 * Handles the web action dialog's fourth button: it only closes the dialog through closeDialog and
 * reports nothing to the callback.
 */
package northern.captain.seabattle.pro;

import android.view.View;

final class WebActionCloseListener implements View.OnClickListener {
	final WebActionDialog dialog;

    WebActionCloseListener(WebActionDialog dialog) {
        this.dialog = dialog;
    }
    
	@Override
    public final void onClick(View v) {
		dialog.closeDialog();
    }

}
