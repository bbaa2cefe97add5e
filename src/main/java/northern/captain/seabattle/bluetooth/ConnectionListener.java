package northern.captain.seabattle.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface ConnectionListener {

	public abstract void onStarted();

	/**
	 * ClientConnector passes its reconnect flag as isPrimary.
	 */
	public abstract void onDeviceSelected(BluetoothDevice device, boolean isPrimary);

	public abstract void onFinished();

}
