package northern.captain.seabattle.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface ConnectionListener {

	public abstract void onStarted();

	/**
	 * ClientConnector passes its reconnect flag as askStartGame.
	 */
	public abstract void onDeviceSelected(BluetoothDevice device, boolean askStartGame);

	public abstract void onFinished();

}
