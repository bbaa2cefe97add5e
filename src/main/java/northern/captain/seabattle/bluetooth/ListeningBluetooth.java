package northern.captain.seabattle.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.ToastManager;

/**
 * Bluetooth connection and game transition handler.
 * Forwards status to and waits for action from a connection listener.
 */
public class ListeningBluetooth extends Bluetooth {

	protected ConnectionListener listener;

	/** CTOR */
	public ListeningBluetooth(final SeabattleNC owner, final String name,
			final ConnectionListener listener) {
		super(owner, name);
		this.listener = listener;
	}

	
	@Override
	protected final int onInitFailed() {
		// Init failed
		ToastManager.showToast(1,
				R.string.btInitFailed, true);
		if (this.listener != null) {
			this.listener.onFinished();
		}
		return super.onInitFailed();
	}

	@Override
	protected final int onConnected(final BluetoothDevice device,
			final boolean isServer) {
		// Init ok
		ToastManager.showToast(0,
				R.string.btConnectingGame, false);
		if (this.listener != null) {
			this.listener.onDeviceSelected(device, isServer);
		}
		// Returns 1 whether or not a listener is set.
		return 1;
	}

	@Override
	protected int openSearch() {
		// Show the device search dialog
		final Intent serverIntent = new Intent(this.app,
				DeviceSearchActivity.class);
		// Request code 33 routes the dialog result to Bluetooth.handle.
		this.app.startActivityForResult(serverIntent, 33);
		// 4 means the outcome arrives later through handle.
		return 4;
	}

	@Override
	protected final int onUnavailable() {
		// Bluetooth is unavailable
		ToastManager.showToast(1,
				R.string.btUnavailable, true);
		if (this.listener != null) {
			// Here the listener gets onStarted, while onInitFailed sends onFinished.
			this.listener.onStarted();
		}
		return super.onUnavailable();
	}
}
