/*
 * Cancel button on the search screen: sets a cancelled result and closes the activity.
 */
package northern.captain.seabattle.bluetooth;

import android.app.Activity;
import android.view.View;

 final class CancelClickListener implements View.OnClickListener {
	private final DeviceSearchActivity activity;
	
	CancelClickListener(DeviceSearchActivity dsa) {
		activity = dsa;
	}
		
	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
