/*
 * When a dialog using this listener is cancelled, the sailor profile page shows a short cancel
 * toast and disconnects its connection.
 */
package northern.captain.seabattle.pro.webrival;

import android.content.DialogInterface;

import northern.captain.seabattle.pro.R;
import northern.captain.tools.ToastManager;

final class CancelDialogListener implements DialogInterface.OnCancelListener {

    final SailorProfilePage owner;

    CancelDialogListener(SailorProfilePage ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface) {
        ToastManager.showToast(0, R.string.remUserCancel,
                false);
        owner.connection.disconnect();
    }
}
