/*
 * Lets the user pick a Bluetooth device and sets up a game link with it. onCreate lists the bonded
 * devices, registers the discovery receiver, resets the shared Bluetooth state and starts an
 * accept thread. Tapping a device starts a client thread that runs runClient, which passes its
 * connected socket to performHandshake. performHandshake compares the two activity start times to
 * choose roles and returns a handler message carrying a ConnectionInfo. runClient and
 * performHandshake report to the UI thread through handler messages, and onDestroy stops
 * discovery, the client and the server sockets.
 */
package northern.captain.seabattle.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.Match;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.ProgressDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog for choosing a Bluetooth device to connect to.
 */
public class DeviceSearchActivity extends Activity {

	Button scanButton;
	Button makeVisibleButton;

	/** Status messages shown in the info list */
	ArrayAdapter<String> infoAdapter;
	/**
	 * Backing list of deviceAdapter, so any change to it needs notifyDataSetChanged before the
	 * list view shows it.
	 */
	List<Map<String, String>> deviceList;
	/**
	 * Device maps keyed by Bluetooth address. loadBondedDevices fills it, except for the
	 * placeholder row, and startScan clears it together with deviceList.
	 */
	Map<String, Map<String, String>> foundDevices = new HashMap<String, Map<String, String>>();
	private ListView deviceListView;
	SimpleAdapter deviceAdapter;

	BluetoothAdapter bluetoothAdapter;

	ProgressDialogHelper progressDialog;

	/**
	 * Set when the activity object is created. performHandshake sends it and compares it with the
	 * peer's value to choose roles.
	 */
	private long startTime = System.currentTimeMillis();
	/**
	 * The code here sets it only in requestStop, which onDestroy calls.
	 */
	boolean stopRequested = false;

	/**
	 * Console and connection handler, this is the glue between the background
	 * threads and this ui thread.
	 */
	Handler handler = new ConnectHandler(this);

	/** Started threads */
	BluetoothServerSocket serverSocket;
	/**
	 * These sockets are kept in fields so closeServers and disconnectClient can close them. Each
	 * is left open while it is the socket held in Bluetooth's shared state.
	 */
	BluetoothSocket acceptedSocket;
	BluetoothSocket clientSocket;
	private Thread serverThread;
	Thread clientThread;

	/** If >0 then we're currently using protocol from the given version */
	public static int protocolVersion = 0;

	/**
	 * Registered for four broadcast actions in onCreate. release unregisters it once and then
	 * nulls it.
	 */
	private BroadcastReceiver receiver = new DiscoveryReceiver(this);

	

	/** Exchange handshake messages and decide which side is the server */
	final Message performHandshake(final BluetoothSocket socket)
			throws IOException {
		final MessageStream ms = new MessageStream(socket);
		final JSONObject o = new JSONObject();
		long otherTime = 0;
		sendStatus("Start of handshake procedure");
		// Write our handshake
		try {
			o.put("handshake", this.startTime);
			o.put("type", "handshake");
			o.put("v", SeabattleNC.instance().versionCode);
		} catch (final JSONException e) {
			// Ignore
		}
		// protocolVersion is still 0 from onCreate at this point, so this message goes out without
		// the 0xBB 0xBE header that MessageStream adds for versions above 41.
		ms.writeMessage(o.toString());
		sendStatus("Sent handshake info, reading answer...");

		// Read answer
		try {
			// When it is not framing, MessageStream skips a leading 0xBB 0xBE pair, so a reply
			// that the peer framed is still read.
			final JSONObject answer = new JSONObject(ms.readMessage());
			// Any other type is rejected as an IOException carrying the btErrAlreadyPlaying text,
			// which runClient turns into an error message.
			if (!answer.getString("type").equals("handshake")) {
				throw new IOException(getResources().getString(
						R.string.btErrAlreadyPlaying));
			}
			// A missing key or bad JSON is swallowed below and leaves otherTime at 0. Since 0 is
			// below any startTime, this side then becomes the client.
			otherTime = answer.getLong("handshake");
			if (answer.has("v")) {
				// From here on, protocolVersion switches framing for every later MessageStream
				// read and write, starting with the end message below. For example, a peer
				// reporting v=42 makes that message framed, while 202 or 204 keep it unframed.
				protocolVersion = answer.getInt("v");
			}
			sendStatus("Got answer back, finishing...");
		} catch (final JSONException e) {
			// ignore
		}

		// Send and receive final synchronization message
		try {
			// Failures in this sync exchange are ignored, so the handshake still completes if the
			// end message is lost.
			o.put("type", "end");
			ms.writeMessage(o.toString());
			sendStatus("Waiting for sync...");
			ms.readMessage();
		} catch (final JSONException e) {
			// ignore
		} catch (final IOException e) {
			// ignore
		}
		sendStatus("Done handshaking, OK"
				+ (otherTime < this.startTime ? "[client]" : "[server]"));
		final BluetoothDevice d = socket.getRemoteDevice();

		try {
			// Waits half a second before the result is built. An interrupt only ends the wait
			// early.
			Thread.sleep(500);
		} catch (final InterruptedException e) {
		}

		final ConnectionInfo si = new ConnectionInfo();
		si.device = d;
		// Example: our startTime is 1000 and the peer's is 900. Then otherTime < startTime, so
		// this side is not primary, the shared time is 900, the status says [client] and message 3
		// is returned. With the peer at 1100 this side is primary, the time is 1000 and the
		// message is 2.
		si.isPrimary = otherTime >= this.startTime;
		si.socket = socket;
		si.time = otherTime < this.startTime ? otherTime : this.startTime;

		return this.handler.obtainMessage(otherTime < this.startTime ? 3 : 2,
				si);
	}

	/** Turn a found bluetooth device into a key/value map */
	final Map<String, String> deviceToMap(final BluetoothDevice d,
			final boolean bonded) {
		final Map<String, String> item = new HashMap<String, String>();
		try {
			// A null device yields the placeholder row. Its "no address" value makes
			// getRemoteDevice throw in connectToDevice.
			if (d != null) {
				item.put("name", d.getName());
				item.put("address", d.getAddress());
			} else {
				item.put("name", getResources().getString(R.string.noitem));
				item.put("address", "no address");
			}
			item.put("bonded", Boolean.toString(bonded));
		} catch (final Exception x) {
			// Any failure is posted as a status line, and the map is still returned, possibly
			// partly filled.
			sendStatus("Got Exception on d2m: " + x.getMessage());
		}
		return item;
	}

	/** Turn a newly discovered, not bonded device into a key/value map */
	final Map<String, String> foundDeviceToMap(final BluetoothDevice d) {
		return deviceToMap(d, false);
	}

	/** Get the UUID of the Naval Clash service */
	public static UUID getServiceUuid() {
		return Match.serviceUuid;
	}

	/** Stop a running device discovery */
	private static void cancelDiscovery(final BluetoothAdapter adapter) {
		if (adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
	}

	/** Send a status message to our handler */
	final void sendStatus(final String message) {
		// What-code 5 carries the text. runClient and performHandshake call this from the client
		// thread.
		final Message msg = this.handler.obtainMessage(5, message);
		this.handler.sendMessage(msg);
	}

	/** Start connecting to the selected device in a client thread */
	final void connectToDevice(final Map<String, String> item) {
		// Un-suppresses the progress dialog, which onCreate and hideProgress leave suppressed.
		this.progressDialog.setSuppressed(false);
		this.progressDialog.setMessageRes(R.string.btConnectingGame);
		// Discovery stops before connecting. Any earlier client thread is interrupted and dropped,
		// so only the newest attempt stays tracked.
		cancelDiscovery(this.bluetoothAdapter);
		if (this.clientThread != null) {
			this.clientThread.interrupt();
			this.clientThread = null;
		}
		try {
			final BluetoothDevice device = this.bluetoothAdapter
					.getRemoteDevice(item.get("address"));
			final ConnectDeviceRunnable cr = new ConnectDeviceRunnable(this, device);
			this.clientThread = new Thread(cr);
			this.clientThread.start();
		} catch (final IllegalArgumentException e) {
			this.progressDialog.hide();
			Toast.makeText(this,
					getResources().getString(R.string.btErrConnecting),
					Toast.LENGTH_LONG).show();
		}
	}

	/** Disconnect the outgoing client */
	final synchronized void disconnectClient() {
		if (this.clientThread != null) {
			// A socket held by Bluetooth's shared state is left open. Any other socket is closed
			// through SocketCloser, which uses its own thread when called from the main thread.
			if ((this.clientSocket != null)
					&& (this.clientSocket != Bluetooth.getState().socket)) {
				new SocketCloser(this.clientSocket).start();
			}
			this.clientThread.interrupt();
			this.clientThread = null;
			this.clientSocket = null;
		}
	}

	/** Body of the client thread: connect, handshake and report the result */
	final void runClient(final BluetoothDevice device) {
		sendStatus("Started client thread, connecting...");
		BluetoothSocket socket = null;
		try {
			socket = device.createRfcommSocketToServiceRecord(Match.serviceUuid);
			// Stored before connect so that disconnectClient can close it, which aborts a pending
			// connect from another thread.
			this.clientSocket = socket;
			sendStatus("Do actual connect to " + device.getAddress());
			socket.connect();
			sendStatus("Connected to remote side");
			final Message msg = performHandshake(socket);
			// Cleared after the handshake, so a later disconnectClient leaves the handed-over
			// socket open.
			this.clientSocket = null;
			this.handler.sendMessage(msg);
		} catch (final IOException e) {
			e.printStackTrace();
			sendStatus("Client error: " + e.toString());
			try {
				Thread.sleep(500);
			} catch (final InterruptedException x) {
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (final IOException x) {
				}
			}
			this.clientSocket = null;
			// What-code 4 carries the error text and is sent only after the socket has been
			// closed.
			final Message msg = this.handler.obtainMessage(4, e.toString());
			this.handler.sendMessage(msg);
		}
	}

	/** Add all bonded devices to the list view */
	final void loadBondedDevices() {
		final Set<BluetoothDevice> pairedDevices = this.bluetoothAdapter
				.getBondedDevices();
		// Each bonded device goes into both the list and the address map.
		for (final BluetoothDevice d : pairedDevices) {
			final Map<String, String> dm = deviceToMap(d, true);
			this.deviceList.add(dm);
			this.foundDevices.put(dm.get("address"), dm);
		}
		// With no bonded devices, a single placeholder row is shown instead. It is not added to
		// foundDevices.
		if (pairedDevices.size() == 0) {
			this.deviceList.add(deviceToMap(null, true));
		}
	}

	/** Hide the progress dialog and suppress it again */
	final void hideProgress() {
		this.progressDialog.hide();
		this.progressDialog.setSuppressed(true);
	}

	/** Close server sockets */
	final synchronized void closeServers() {
		// Each close has its own try, so a failure on the server socket still lets the accepted
		// socket be handled.
		try {
			if (this.serverSocket != null) {
				this.serverSocket.close();
			}
			this.serverSocket = null;
		} catch (final Exception e) {}

		try {
			// The accepted socket stays open while it is the socket in Bluetooth's shared state.
			if ((this.acceptedSocket != null)
					&& (this.acceptedSocket != Bluetooth.getState().socket)) {
				this.acceptedSocket.close();
			}
			this.acceptedSocket = null;
		} catch (final Exception e) {}
	}

	final void requestStop() {
		this.stopRequested = true;
	}

	/** Unregister broadcast receiver, stop threads, etc...  */
	final void release() {
		// The null check lets release run more than once without a second unregisterReceiver,
		// which would throw.
		if (this.receiver != null) {
			unregisterReceiver(this.receiver);
			this.receiver = null;
		}
		cancelDiscovery(this.bluetoothAdapter);
		disconnectClient();
		closeServers();
	}

	/** Ask the user to make this device discoverable, unless it already is */
	final void makeDiscoverable() {
		if (this.bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			final Intent intent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			// Asks for 150 seconds of discoverability.
			intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 150);
			startActivity(intent);
		} else {
			// Already discoverable: no request is made, only a toast, the button label and the
			// title spinner.
			Toast.makeText(this, R.string.btAlreadyInDiscoverable,
					Toast.LENGTH_SHORT).show();
			this.makeVisibleButton.setText(R.string.btDiscoverableNow);
			setProgressBarIndeterminateVisibility(true);
		}
	}

	/** Reload the device list and start a new discovery */
	final void startScan() {
		// A scan in progress is left running. Otherwise the list restarts from the bonded devices
		// before discovery begins.
		if (this.bluetoothAdapter.isDiscovering()) {
			Toast.makeText(this, R.string.btAlreadyScanning,
					Toast.LENGTH_SHORT).show();
		} else {
			this.deviceList.clear();
			this.foundDevices.clear();
			loadBondedDevices();
			setProgressBarIndeterminateVisibility(true);
			this.scanButton.setText(R.string.btScanning);
			this.deviceAdapter.notifyDataSetChanged();
			this.bluetoothAdapter.startDiscovery();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// The toast appears whenever the returned intent carries the discoverable action, whatever
		// the resultCode.
		if (data.getAction().equals(
				BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)) {
			Toast.makeText(this, R.string.btDiscoverableOff,
					Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset so that this session's handshake starts unframed, whatever version a previous
		// session's peer reported.
		protocolVersion = 0;

		this.progressDialog = new ProgressDialogHelper(this,
				new CancelListener(this));
		this.progressDialog.setSuppressed(true);

		// Setup the window
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// Default result, so closing the dialog without a choice reports RESULT_CANCELED.
		// Bluetooth.handle treats that under code 33 as a failed init.
		setResult(Activity.RESULT_CANCELED);

		// Follows requestWindowFeature, which Android requires before content is set.
		setContentView(R.layout.btdevice_select);

		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		this.deviceList = new ArrayList<Map<String, String>>();
		this.deviceAdapter = new SimpleAdapter(this, this.deviceList,
				R.layout.btdevice_name2, new String[] { "name", "address" },
				new int[] { R.id.btNameText, R.id.btAddressText });
		this.deviceListView = (ListView) findViewById(R.id.newDevList);
		// Bonded devices are listed at once, before any scan.
		loadBondedDevices();

		this.deviceListView.setAdapter(this.deviceAdapter);

		// Set up the ListView for status messages
		this.infoAdapter = new ArrayAdapter<String>(this,
				R.layout.btdevice_name, new ArrayList<String>());
		((ListView) findViewById(R.id.infoList)).setAdapter(this.infoAdapter);

		this.deviceListView.setOnItemClickListener(new DeviceClickListener(this));

		// Setup button actions
		// Make bluetooth discoverable
		this.makeVisibleButton = (Button) findViewById(R.id.btMakeVisBut);
		this.makeVisibleButton.setOnClickListener(new MakeVisibleClickListener(this));

		// Scan for devices
		this.scanButton = (Button) findViewById(R.id.btScanBut);
		this.scanButton.setOnClickListener(new StartClickListener(this));
		
		// Cancel activity
		final Button b = (Button) findViewById(R.id.btCancelBut);
		b.setOnClickListener(new CancelClickListener(this));

		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// The same receiver is registered for found, discovery-finished, scan-mode and
		// adapter-state broadcasts.
		registerReceiver(this.receiver, filter);

		// Register for broadcasts when discovery has finished
		filter = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(this.receiver, filter);

		// Register for broadcasts when discoverability mode has changed
		filter = new IntentFilter(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		registerReceiver(this.receiver, filter);

		filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(this.receiver, filter);

		// Start here...
		Bluetooth.reset();
		// Runs after Bluetooth.reset has disconnected any earlier connector and closed any held
		// socket.
		final AcceptRunnable ar = new AcceptRunnable(this);
		this.serverThread = new Thread(ar);
		this.serverThread.start();
	}

	@Override
	protected void onDestroy() {
		// requestStop comes first, so the flag is set before discovery, the client and the sockets
		// are torn down.
		requestStop();
		release();
		super.onDestroy();
	}
}
