package northern.captain.seabattle.bluetooth;

import android.view.View;

/**
 * Reloads the device list and starts a new discovery (the scan button).
 */
final class StartClickListener implements View.OnClickListener {
	private final DeviceSearchActivity activity;
	
	StartClickListener(DeviceSearchActivity dsa) {
		activity = dsa;
	}
		
	@Override
	public final void onClick(View v) {
		activity.startScan();
	}
}
