/*
 * Broadcast receiver for the search activity. It handles four adapter and device actions: the
 * adapter turning off ends the activity with a cancelled result, and a scan-mode change updates
 * the visibility button and the progress spinner. When discovery finishes the scan button is
 * reset. Found devices are added once, keyed by address, and later reports only refresh the name.
 */
package northern.captain.seabattle.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Map;

import northern.captain.seabattle.pro.R;

final class DiscoveryReceiver extends BroadcastReceiver {
	private final DeviceSearchActivity activity;
	
	DiscoveryReceiver(DeviceSearchActivity deviceSearchActivity) {
		activity = deviceSearchActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			int btState = intent.getExtras().getInt(BluetoothAdapter.EXTRA_STATE);

			// Only STATE_OFF is acted on; other adapter states such as turning on are ignored.
			if (btState == BluetoothAdapter.STATE_OFF) {
				// Shutting down
				activity.requestStop();
				activity.release();
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			}
		} else if (action.equals(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)) {
			// Every scan mode other than connectable and discoverable counts as not visible.
			if (intent.getExtras().getInt(BluetoothAdapter.EXTRA_SCAN_MODE) == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
				activity.makeVisibleButton.setText(R.string.btDiscoverableNow);
				Toast.makeText(activity, R.string.btDiscoverableNow, Toast.LENGTH_SHORT).show();
				activity.setProgressBarIndeterminateVisibility(true);
			} else {
				activity.makeVisibleButton.setText(R.string.btVisible);
				activity.setProgressBarIndeterminateVisibility(false);
			}
		} else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
			activity.setProgressBarIndeterminateVisibility(false);
			activity.scanButton.setText(R.string.btScan);
		} else if (action.equals(BluetoothDevice.ACTION_FOUND)) {
			BluetoothDevice found = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// foundDevices is keyed by hardware address, so repeated ACTION_FOUND broadcasts for
			// one device never add a second row. deviceList holds the rows in the order shown.
			Map<String, String> foundDeviceMap = activity.foundDevices.get(found.getAddress());
			if (foundDeviceMap == null) {
				foundDeviceMap = activity.foundDeviceToMap(found);
				activity.deviceList.add(foundDeviceMap);
				activity.foundDevices.put(found.getAddress(), foundDeviceMap);
				activity.deviceAdapter.notifyDataSetChanged();
			} else if (found.getName() != null && found.getName().length() > 0) {
				foundDeviceMap.put("name", found.getName());
				activity.deviceAdapter.notifyDataSetChanged();
			}
		}
	}
}
