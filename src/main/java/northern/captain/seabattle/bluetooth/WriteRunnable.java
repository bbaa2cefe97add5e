/*
 * Thread body for the connector's writer thread, started by startThreads; it runs writerLoop.
 */
package northern.captain.seabattle.bluetooth;

final class WriteRunnable implements Runnable {
	private final BluetoothConnector connector;
	
	WriteRunnable(BluetoothConnector cr) {
		connector = cr;
	}

	@Override
	public final void run() {
		connector.writerLoop();
	}
}
