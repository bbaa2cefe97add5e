/*
 * Runs the server side of the device search on a background thread. It opens an RFCOMM listening
 * socket, waits for one incoming connection, runs the activity's handshake on it and posts the
 * resulting message to the activity's handler. Both sockets are stored on the activity while in
 * use so that other code can close them. Each IOException is reported to the handler as message 4,
 * and the loop then retries until a stop is requested.
 */
package northern.captain.seabattle.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Message;

import java.io.IOException;

final class AcceptRunnable implements Runnable {
	private final DeviceSearchActivity activity;
	
	AcceptRunnable(DeviceSearchActivity deviceSearchActivity) {
		activity = deviceSearchActivity;
	}
	
	@Override
	public final void run() {
		// Only failures to create the listening socket count down this budget, and it is never
		// reset, so the fifth such failure ends the loop.
		int errCount = 5;
		while (!activity.stopRequested) {
			BluetoothServerSocket acceptingServerSocket = null;
			try {
				activity.sendStatus("Server started, waiting for connect");
				acceptingServerSocket = activity.bluetoothAdapter.
						listenUsingRfcommWithServiceRecord("Naval Clash", DeviceSearchActivity.getServiceUuid());
				activity.serverSocket = acceptingServerSocket;
				activity.sendStatus("Accepting clients...");
				BluetoothSocket accepted = acceptingServerSocket.accept();
				activity.acceptedSocket = accepted;
				activity.sendStatus("Got incoming connection, handshaking...");
				// One connection is all the server takes, so the listener is closed before the
				// handshake; the loop breaks after handing over the result.
				acceptingServerSocket.close();
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				
				Message serverSuccessMessage = activity.performHandshake(accepted);
				activity.acceptedSocket = null;
				activity.handler.sendMessage(serverSuccessMessage);
				break;
			} catch (IOException e) {
				e.printStackTrace();
				activity.closeServers();
				// A null socket here means listenUsingRfcommWithServiceRecord itself threw;
				// failures of accept or of the handshake retry without using up the budget.
				if (acceptingServerSocket == null) {
					errCount--;
					if (errCount == 0) {
						activity.sendStatus("Server could not open socket, stopped");
					}
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException interrupted) {
				}
				if (errCount == 0)
					activity.requestStop();
				// Once a stop has been requested no error message is posted, so shutting down does
				// not show an error.
				if (!activity.stopRequested) {
					Message failed = activity.handler.obtainMessage(4, e.toString());
					activity.handler.sendMessage(failed);
				}
			}
		}
		
		activity.sendStatus("Server stopped and exited");
	}
}
