/*
 * Called when the score progress dialog is cancelled: it shows a cancel toast, disconnects the
 * score controller and sends key 12, the same key TopTenScreen sends after a GameException.
 */
package northern.captain.seabattle.screens;

import android.content.DialogInterface;

import northern.captain.seabattle.pro.R;
import northern.captain.tools.ToastManager;

final class ScoreCancelListener implements DialogInterface.OnCancelListener {
	final TopTenScreen owner;

	ScoreCancelListener(TopTenScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		ToastManager.showToast(0, R.string.remUserCancel, false);
		owner.controller.disconnect();
		owner.host.handleKey(12);
	}
}
