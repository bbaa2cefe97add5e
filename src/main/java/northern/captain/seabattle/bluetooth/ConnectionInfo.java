package northern.captain.seabattle.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

/** Encapsulates information about the current Bluetooth connection */
public final class ConnectionInfo {

	/** The remote device */
	public BluetoothDevice device;

	/** Is this device the primary device? */
	public boolean isPrimary;

	/** Current connector */
	public BluetoothConnector connection;

	/** Connection start timestamp */
	public long time;

	/** The connection socket */
	public BluetoothSocket socket;

}
