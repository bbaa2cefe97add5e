/*
 * Remote opponent linked through a Bluetooth device. Both the full constructor and load obtain a
 * connection for the device and host role, then register this object as the connection's listener.
 * save writes the device address and name, the opponent's profile fields and the host flag to the
 * settings store. load reads them back, rebuilding the opponent from stored or default strings.
 */
package northern.captain.seabattle.game;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.bluetooth.Bluetooth;
import northern.captain.tools.SettingsStore;

public final class BluetoothGame extends RemoteOpponent {

	private BluetoothDevice device;

	public BluetoothGame(SeabattleNC activity) {
		super(activity);
	}

	public BluetoothGame(SeabattleNC activity, BluetoothDevice d, boolean isHost,
						 PlayerProfile player) {
		super(activity, isHost, player);
		device = d;

		connection = Bluetooth
				.obtainConnection(device, isHost);
		connection.setListener(this);
	}

	public final void save(SettingsStore preferences) {
		// Nothing is written without a device, so values saved earlier stay in the store.
		if (device != null) {
			preferences.putString("btAddress", device.getAddress());
			preferences.putString("btDeviceName", device.getName());
			if (opponent != null) {
				preferences.putString("btPlayer", opponent.name);
				preferences.putString("btDevice", opponent.device);
				preferences.putString("btUUID", opponent.id);
			}
			preferences.putBoolean("btIamServer", isHost);
		}
	}

	public final void load(SettingsStore preferences) {
		String address = preferences.getString("btAddress", "none");
		opponent = new PlayerProfile(preferences.getString("btPlayer", "BPlayer"),
				preferences.getString("btDevice", "unknown"),
				preferences.getString("btUUID", "null"));
		localUser = (PlayerProfile) PlayerRegistry.getInstance().getOrCreate(app.getBoardState().name);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		// "none" is the default when no address was saved. Without an adapter or a valid address,
		// device, connection and isHost keep their current values.
		if (adapter != null && !address.equals("none") &&
				BluetoothAdapter.checkBluetoothAddress(address)) {
			isHost = preferences.getBoolean("btIamServer", false);

			device = adapter.getRemoteDevice(address);
			connection = Bluetooth.obtainConnection(device, isHost);
			connection.setListener(this);
		}

	}
}
