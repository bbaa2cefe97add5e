/*
 * When the dialog is cancelled, abandons the activity's client connection through
 * disconnectClient.
 */
package northern.captain.seabattle.bluetooth;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	private final DeviceSearchActivity activity;
	
	CancelListener(DeviceSearchActivity dsa) {
		activity = dsa;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.disconnectClient();
	}
}
