package northern.captain.seabattle.pro;

import android.view.View;

import northern.captain.seabattle.model.RoomInfo;

/**
 * Fourth button. It closes the dialog through closeDialog, which also resets the dialog's
 * animator.
 */
final class WebActionCloseListener implements View.OnClickListener {
	final WebActionDialog dialog;

    WebActionCloseListener(WebActionDialog dialog) {
        this.dialog = dialog;
    }
    
	@Override
    public final void onClick(View v) {
		dialog.closeDialog();
    	if (dialog.callback != null) {
    		WebActionCallback callback = dialog.callback;
    		RoomInfo message = dialog.message;
    	}
    }

}
