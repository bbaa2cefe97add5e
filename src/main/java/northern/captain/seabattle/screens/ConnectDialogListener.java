/*
 * Click handler for a two-button dialog's button. It dismisses the dialog first, then passes the
 * device and primary flag currently held in Bluetooth.getState() to
 * GameTypeScreen.onDeviceSelected.
 */
package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.seabattle.bluetooth.Bluetooth;
import northern.captain.tools.TwoButtonDialog;

final class ConnectDialogListener implements View.OnClickListener {
	final GameTypeScreen owner;
	private final TwoButtonDialog dialog;

	ConnectDialogListener(GameTypeScreen owner, TwoButtonDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		owner.onDeviceSelected(Bluetooth.getState().device,
				Bluetooth.getState().isPrimary);
	}
}
