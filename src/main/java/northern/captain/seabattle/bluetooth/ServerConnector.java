/*
 * Server variant of the connector. Instead of dialing a device, connectSocket listens under the
 * service name and UUID and accepts one client, so each attempt of the base retry loop waits for
 * an incoming connection. The listening socket is closed after every accept, whether it succeeds
 * or fails, and disconnect closes a pending one so that a blocked accept returns.
 */
package northern.captain.seabattle.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

public final class ServerConnector extends BluetoothConnector {

	private BluetoothServerSocket serverSocket = null;
	
	public ServerConnector(String serviceName, UUID serviceUuid) {
		super(null, serviceName, serviceUuid);
	}

	@Override
	final BluetoothSocket connectSocket() throws IOException, InterruptedException {
		BluetoothServerSocket localServerSocket = serverSocket;
		BluetoothSocket localClientSocket = null;

		if (Thread.currentThread() != connectThread) {
			throw new InterruptedException("Not in connecting thread anymore");
		}
		
		// A listening socket is created only when none is pending, so an attempt can reuse one
		// left by an earlier call.
		if (serverSocket == null) {
			localServerSocket = adapter.listenUsingRfcommWithServiceRecord(serviceName, serviceUuid);
			serverSocket = localServerSocket;
		}
		
		try {
			localClientSocket = localServerSocket.accept();
		} catch (IOException e) {
			throw e;
		} finally {
			// Cleared and closed on success and on failure, so the next attempt always opens a
			// fresh listener.
			serverSocket = null;
			try {
				localServerSocket.close();
			} catch (IOException e) {
			}
		}
		return localClientSocket;
	}

	@Override
	public final void disconnect() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
			} finally {
				serverSocket = null;
			}
		}
		
		super.disconnect();
	}
}
