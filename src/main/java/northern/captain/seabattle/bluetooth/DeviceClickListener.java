/*
 * Turns a tap on the device list into a connection attempt. The row's map from deviceAdapter, cast
 * unchecked to Map<String, String>, is passed to connectToDevice.
 */
package northern.captain.seabattle.bluetooth;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class DeviceClickListener implements AdapterView.OnItemClickListener {
	private final DeviceSearchActivity activity;
	 
	DeviceClickListener(DeviceSearchActivity dsa) {
		activity = dsa;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Map<String, String> deviceMap = (Map<String, String>)activity.deviceAdapter.getItem(position);
		activity.connectToDevice(deviceMap);
	}
}
