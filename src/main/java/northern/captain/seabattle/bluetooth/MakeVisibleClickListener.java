package northern.captain.seabattle.bluetooth;

import android.view.View;

/**
 * Asks to make this device discoverable (the make-visible button).
 */
final class MakeVisibleClickListener implements View.OnClickListener {
	private final DeviceSearchActivity activity;
	
	MakeVisibleClickListener(DeviceSearchActivity dsa) {
		activity = dsa;
	}
		
	@Override
	public final void onClick(View v) {
		activity.makeDiscoverable();
	}
}
