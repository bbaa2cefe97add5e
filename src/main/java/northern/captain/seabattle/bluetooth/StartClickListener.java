package northern.captain.seabattle.bluetooth;

import android.view.View;

/**
 * Starts waiting for an incoming connection as the server side.
 */
final class StartClickListener implements View.OnClickListener {
	private final DeviceSearchActivity activity;
	
	StartClickListener(DeviceSearchActivity dsa) {
		activity = dsa;
	}
		
	@Override
	public final void onClick(View v) {
		activity.startServerThread();
	}
}
