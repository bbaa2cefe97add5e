/*
 * Background task that closes the activity's previous client socket, ignoring any close error so
 * the new attempt still starts, and then runs the client connection to the chosen device through
 * runClient.
 */
package northern.captain.seabattle.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.io.IOException;

final class ConnectDeviceRunnable implements Runnable {
	private final DeviceSearchActivity activity;
	private final BluetoothDevice device;
	
	ConnectDeviceRunnable(DeviceSearchActivity deviceSearchActivity, BluetoothDevice bDevice) {
		activity = deviceSearchActivity;
		device = bDevice;
	}
	
	@Override
	public final void run() {
		try {
			if (activity.clientSocket != null) {
				activity.clientSocket.close();
			}
		} catch (IOException e) {
		}
		activity.runClient(device);
	}
}
