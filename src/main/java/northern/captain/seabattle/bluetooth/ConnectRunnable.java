/*
 * Thread body for the connector's connect thread. connectWithRetries relies on running on the
 * thread stored in connectThread.
 */
package northern.captain.seabattle.bluetooth;

final class ConnectRunnable implements Runnable {
	 private final BluetoothConnector connector;
	
	 ConnectRunnable(BluetoothConnector cr) {
		connector = cr;
	}

	@Override
	public final void run() {
		connector.connectWithRetries();
	}

}
