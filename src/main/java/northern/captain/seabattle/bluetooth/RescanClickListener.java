package northern.captain.seabattle.bluetooth;

import android.view.View;

/**
 * Reopens the search screen to look for devices again.
 */
final class RescanClickListener implements View.OnClickListener {
	private final DeviceSearchActivity activity;
	
	RescanClickListener(DeviceSearchActivity dsa) {
		activity = dsa;
	}
		
	@Override
	public final void onClick(View v) {
		activity.openSearchActivity();
	}
}
