/*
 * When the rivals screen's progress dialog is cancelled, a cancel toast is shown and
 * dismissProgress is called; unlike the profile page's listener, it does not disconnect.
 */
package northern.captain.seabattle.pro.webrival;

import android.content.DialogInterface;

import northern.captain.seabattle.pro.R;
import northern.captain.tools.ToastManager;

final class WebRivalsCancelListener implements DialogInterface.OnCancelListener {

    final WebRivalsScreen owner;

    WebRivalsCancelListener(WebRivalsScreen ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface) {
        ToastManager.showToast(0, R.string.remUserCancel,
                false);
        this.owner.dismissProgress();
    }
}
