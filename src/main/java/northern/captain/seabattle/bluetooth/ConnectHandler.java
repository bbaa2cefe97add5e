/*
 * Runs on the activity's thread and reacts to the connection workers. Messages 2 and 3 carry a
 * ConnectionInfo for a finished connection, 4 carries an error text and 5 a status text; other
 * codes are ignored.
 */
package northern.captain.seabattle.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import northern.captain.seabattle.pro.R;

 final class ConnectHandler extends Handler {
	private final DeviceSearchActivity activity;
	
	ConnectHandler(DeviceSearchActivity dsa) {
		activity = dsa;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// On success the search is stopped and the result intent carries the device and the
		// isServer flag. Socket, device and isPrimary go into the shared Bluetooth state, where
		// the game's connector later picks up the socket.
		case 2:
		case 3: {
			activity.hideProgress();
			activity.requestStop();
			Intent connectedIntent = new Intent();
			ConnectionInfo connInfo = (ConnectionInfo)msg.obj;
			connectedIntent.putExtra("northern.captain.bluetooth.device", connInfo.device);
			connectedIntent.putExtra("northern.captain.bluetooth.isServer", connInfo.isPrimary);
			activity.setResult(Activity.RESULT_OK, connectedIntent);
			
			Bluetooth.getState().socket = connInfo.socket;
			Bluetooth.getState().device = connInfo.device;
			Bluetooth.getState().isPrimary = connInfo.isPrimary;
			
			activity.release();
			activity.finish();
			break;
		}
		case 4: {
			// Errors that arrive after a stop was requested are dropped, so closing sockets during
			// shutdown shows no toast.
			if (!activity.stopRequested) {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.infoAdapter.add((String)msg.obj);
				Toast.makeText(activity, activity.getResources().getString(R.string.btErrConnecting), Toast.LENGTH_SHORT).show();
				activity.hideProgress();
			}
			break;
		}
		case 5: {
			if (!activity.stopRequested) {
				activity.progressDialog.showMessage((String) msg.obj);
			}
			// Status text is always added to the info list but appears in the progress dialog only
			// while the search is running.
			activity.infoAdapter.add((String)msg.obj);
			break;
		}
		default:
			break;
		}
	}
}
