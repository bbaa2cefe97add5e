package northern.captain.seabattle.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Looper;

/**
 * Closes a socket, in a new thread when started from the main thread.
 */
public final class SocketCloser extends Thread {

	private BluetoothSocket socket;

	/** CTOR */
	public SocketCloser(final BluetoothSocket socket) {
		this.socket = socket;
	}

	@Override
	public final void run() {
		try {
			this.socket.close();
		} catch (final Exception x) {
			// Ignore
		}
	}

	@Override
	public final synchronized void start() {
		// A null socket is ignored and no thread is started.
		if (this.socket != null) {
			// From the main thread the close runs on a new thread; from any other thread it runs
			// in the caller.
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				super.start();
			} else {
				run();
			}
		}
	}
}
