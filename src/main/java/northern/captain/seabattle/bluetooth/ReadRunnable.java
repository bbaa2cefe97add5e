/*
 * Thread body for the connector's read thread, started by startThreads; it runs readLoop until the
 * connector stops.
 */
package northern.captain.seabattle.bluetooth;

final class ReadRunnable implements Runnable {
	private final BluetoothConnector connector;
	
	ReadRunnable(BluetoothConnector br) {
		connector = br;
	}

	@Override
	public final void run() {
		connector.readLoop();
	}
}
