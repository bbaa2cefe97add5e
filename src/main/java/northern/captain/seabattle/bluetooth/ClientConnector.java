/*
 * A ListeningBluetooth that shows no search screen: openSearch passes its device and reconnect
 * flag straight to the listener and returns 1. Both fields keep their initial null and false
 * values.
 */
package northern.captain.seabattle.bluetooth;

import android.bluetooth.BluetoothDevice;

import northern.captain.seabattle.SeabattleNC;

public final class ClientConnector extends ListeningBluetooth {

	public ClientConnector(SeabattleNC game, String serviceName,
            ConnectionListener connectionListener) {
		super(game, serviceName, connectionListener);
	}

	private BluetoothDevice device = null;
	private boolean reconnect = false;
	
	@Override
	protected final int openSearch() {
		listener.onDeviceSelected(device, reconnect);
		return 1;
	}

	
}
