package northern.captain.seabattle.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.Match;
import northern.captain.tools.ResultHandler;

/**
 * Bluetooth connection and game transition handler.
 */
public class Bluetooth implements ResultHandler {

	protected BluetoothAdapter adapter;
	protected String name;
	protected SeabattleNC app;
	
	/** Current connection state */
	private static ConnectionInfo state = new ConnectionInfo();

	/** Connector that reset dropped with its socket; its game may still use it until a new one starts */
	private static BluetoothConnector dropped;
	

	/**
	 * CTOR Chain this handler to the processing by an action activity
	 * @param name Name of the process
	 */
	public Bluetooth(final SeabattleNC chainTo, final String name) {
		this.name = name;
		this.app = chainTo;
		this.adapter = BluetoothAdapter.getDefaultAdapter();
	}


	/**
	 * Obtain the connector for the given device or, if not
	 * existing, create one
	 * @param primary True to use a server connector
	 * @return The connection
	 */
	public static BluetoothConnector obtainConnection(final BluetoothDevice device,
			final boolean primary) {
		// Start/restart connector
		if ((primary != state.isPrimary)
				|| (state.connection == null)) {
			// Different connection, stop existing one
			if (state.connection != null) {
				// A change of role, or no connector yet, replaces the connector; the old one is
				// shut down first.
				state.connection.shutdown();
			}
			// So is a connector that reset dropped, now that a new one replaces it.
			if (dropped != null) {
				dropped.shutdown();
				dropped = null;
			}
			// The primary side listens through a ServerConnector; the other side connects out to
			// the given device.
			state.connection = primary ? new ServerConnector(
					"Naval Clash", Match.serviceUuid) : new BluetoothConnector(
					device,
					"Naval Clash", Match.serviceUuid);
			state.connection.startThreads();
		} else {
			// Same role and same address keep the running connector untouched.
			if ((state.device != null)
					&& state.device.getAddress().equals(device.getAddress())) {
				// Existing connection
			} else {
				// Same primary mode, different device: kill
				Bluetooth.cancelCurrent();
				// Same role, new device: the current attempt is cancelled and the connector is
				// retargeted without restarting its threads.
				state.connection.device = device;
			}
		}

		// Bind connection
		state.isPrimary = primary;
		// Role and device are recorded on every path.
		state.device = device;
		return state.connection;
	}

	/** get current state (typically used by the search activity upon creation) */
	public static ConnectionInfo getState() {
		return state;
	}


	/** Cancel current connection */
	public synchronized static void reset() {
		// Stop connection
		if (state.connection != null) {
			// The connector is only cancelled here; one dropped below is shut down when a new one
			// starts.
			state.connection.disconnect();
		}

		// Close established connection
		if (state.socket != null) {
			new SocketCloser(state.socket).start();
			if (state.connection != null) {
				dropped = state.connection;
			}
			// State is replaced only when a socket existed; otherwise the old state keeps its
			// cancelled connector.
			state = new ConnectionInfo();
		}
	}


	/** Detach current active session from this state */
	public synchronized static void detachSocket() {
		final BluetoothSocket s = state.socket;
		if (s != null) {
			// Cleared from state before closing, so the search activity no longer treats it as the
			// shared socket.
			state.socket = null;
			new SocketCloser(s).start();
		}
	}


	/** Cancel current connection, preserving any established socket */
	public static void cancelCurrent() {
		// Stop connection
		if (state.connection != null) {
			state.connection.disconnect();
		}
	}


	/**
	 * Game pre-process phase init failed
	 */
	protected int onInitFailed() {
		return 2;
	}


	/**
	 * A device was selected in the search activity
	 * @param device Selected device
	 * @param isServer Value of the isServer result extra
	 * @return Result code
	 */
	protected int onConnected(final BluetoothDevice device,
			final boolean isServer) {
		return 1;
	}


	public final void setName(final String name) {
		this.name = name;
	}


	/**
	 * Open dialog and start searching for devices
	 * @return Follow-up result action
	 */
	protected int openSearch() {
		return 1;
	}


	/**
	 * Bluetooth is not available
	 */
	protected int onUnavailable() {
		return 2;
	}


	@Override
	public final boolean handle(final int requestCode,
			final int resultCode, final Intent data) {

		boolean handled;
		switch (requestCode) {
			// Bluetooth enabled attempt
			case 32:
				// 32 is the enable request sent by start.
				if (resultCode == Activity.RESULT_OK) {
					// Show search dialog
					openSearch();
				} else {
					// Init failed
					onInitFailed();
				}
				handled = true;
				break;

			// The device selection dialog has returned a result
			case 33:
				if (resultCode == Activity.RESULT_OK) {
					// Extras come from the search activity's result; isServer defaults to false.
					onConnected(
							(BluetoothDevice) data
									.getParcelableExtra("northern.captain.bluetooth.device"),
							data.getBooleanExtra("northern.captain.bluetooth.isServer",
									false));
				} else {
					// Init failed
					onInitFailed();
				}
				handled = true;
				break;

			default:
				// Not handled
				handled = false;
				break;
		}

		return handled;
	}


	/**
	 * Trigger execution of this handler and register a result handler for it.
	 */
	public final int start() {
		this.app.clearActivityResults();

		// Register ResultHandler to handle the result
		this.app.addResultHandler(this);

		// Get bluetooth adapter if not yet present
		int result;
		// Looked up again in case it was null at construction; null means the device has no
		// Bluetooth.
		if (this.adapter == null) {
			this.adapter = BluetoothAdapter.getDefaultAdapter();
		}
		if (this.adapter == null) {
			result = onUnavailable();
		} else {
			// Bluetooth is available
			if (!this.adapter.isEnabled()) {
				// Request enabling of bluetooth, see #handle
				final Intent b = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				this.app
						.startActivityForResult(b, 32);
				// 4 means waiting for the enable request, which handle continues under code
				// 32.
				result = 4;
			} else {
				// Bluetooth already enabled, show search dialog
				openSearch();
				// The return value of openSearch is ignored here.
				result = 1;
			}
		}

		return result;
	}


}
