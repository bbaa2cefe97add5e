/*
 * Manages one Bluetooth RFCOMM link for the game. A connect thread opens the socket with retries,
 * then a read thread turns incoming JSON text into message 6, while outgoing JSON responses arrive
 * as message 7 and are written by the writer thread. The inherited state field drives it: connect
 * and startConnect only proceed from 0 and move to 1, disconnect sets 3, and in state 4 wakeUp
 * reuses the socket kept in Bluetooth.getState(). ioGate holds the read loop until onConnected or
 * wakeUp opens it, and disconnect, stop and read failures close it again.
 */
package northern.captain.seabattle.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ConditionVariable;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.UUID;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.ResponseListener;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.ActiveTargetHolder;
import northern.captain.tools.ExchangeFailure;
import northern.captain.tools.MessageWorker;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothConnector extends MessageWorker implements ResponseListener {
	BluetoothDevice device;
	String serviceName;
	UUID serviceUuid;
	BluetoothSocket connectingSocket;
	BluetoothSocket connectedSocket;
	BluetoothAdapter adapter;
	
	MessageStream channel = new MessageStream();
	
	public BluetoothConnector(BluetoothDevice device, String serviceName, UUID serviceUuid) {
		super();
		this.device = device;
		this.serviceName = serviceName;
		this.serviceUuid = serviceUuid;
		this.adapter = BluetoothAdapter.getDefaultAdapter();
	}
	
	Object socketLock = new Object();
	Thread connectThread = null;
	/**
	 * Blocks readLoop whenever no usable connection is attached, both before reading and before
	 * handing a message on.
	 */
	private ConditionVariable ioGate = new ConditionVariable();
	
	/**
	 * Clears connectingSocket only if no newer socket replaced it meanwhile, and hands the socket
	 * to a SocketCloser thread so the caller does not wait for the close.
	 */
	private void closeSocketAsync() {
		BluetoothSocket socket = this.connectingSocket;
		if (socket != null) {
			synchronized (socketLock) {
				if (this.connectingSocket == socket) {
					this.connectingSocket = null;
				}
			}
			new SocketCloser(socket).start();
		}
	}
	
	@Override
	public void disconnect() {
		closeSocketAsync();
		
		if (connectThread != null) {
			connectThread.interrupt();
			connectThread = null;
		}
		
		// The gate closes on the writer thread, after what is already queued has gone out.
		close();
		ioGate.close();
		
		// Failures reported after this point carry a different minor value from those reported
		// before it.
		minor++;
		connectedSocket = null;
		setState(3);
	}
	
	@Override
	public final void connect() {
		// State 4 is left alone. State 3 goes straight back to 0, and any other non-zero state is
		// disconnected first, which sets 3, before returning to 0. startConnect only acts in state
		// 0.
		if (state != 4) {
			if (state == 3) {
				setState(0);
			}

			if (state != 0) {
				disconnect();
				
				setState(0);
			}
			
			startConnect();
		}
	}
	
	@Override
	protected final void handleMessage(Message message) throws IOException {
		switch (message.what) {
		case 7:
			String responseJson = ((JSONObject)message.obj).toString();

			// Writes wait while sendGate is closed and are skipped once stopped; a write error
			// resets the shared Bluetooth state and is rethrown to MessageWorker.
			sendGate.block();
			if (!stopped) {
				try {
					channel.writeMessage(responseJson);
				} catch (IOException e) {
					Bluetooth.reset();
					throw e;
				}
			}
			break;
		case 8:
			// Message 8 comes from shutdown and ends the writer thread's looper.
			Looper.myLooper().quit();
			break;
		case 10:
			// While disconnected, later message-7 writes are held at sendGate.
			if (!isConnected()) {
				sendGate.close();
			}
			break;
		}
	}
	
	@Override
	protected final void handleFailure(ExchangeFailure error) {
		// Only failures from the current read thread are handled, so a read thread left over from
		// an earlier startThreads is ignored.
		if (readThread == error.thread) {
			Bluetooth.reset();
			
			if (adapter.getState() == BluetoothAdapter.STATE_OFF) {
				// Bluetooth has been turned off
				reportError(new TurnedOffNotice(), SeabattleNC.instance().getResources().getString(R.string.btTurnedOff));
			} else {
				super.handleFailure(error);
			}
		}
	}
	
	@Override
	public final void onConnected() {
		// The socket is kept in the shared state so that a later startConnect, or wakeUp in state
		// 4, can reuse it without reconnecting.
		Bluetooth.getState().socket = connectedSocket;
		ActiveTargetHolder.setTarget(this);
		super.onConnected();
		ioGate.open();
	}
	
	@Override
	public final void stop() {
		super.stop();
		closeSocketAsync();
		
		if (connectThread != null) {
			connectThread.interrupt();
			connectThread = null;
		}
		ioGate.close();
		connectedSocket = null;
	}
	
	@Override
	public final void wakeUp() {
		if (state == 4) {
			connectedSocket = Bluetooth.getState().socket;
			super.wakeUp();
			ioGate.open();
		}
	}
	
	BluetoothSocket connectSocket() throws IOException, InterruptedException {
		// disconnect and stop null connectThread, so a superseded connect thread gets
		// InterruptedException here, which ends connectWithRetries.
		if (Thread.currentThread() != this.connectThread) {
			throw new InterruptedException("Not in connecting thread anymore");
		}
		
		closeSocketAsync();
		
		BluetoothSocket btSocket = null;
		try {
			btSocket = device.createRfcommSocketToServiceRecord(serviceUuid);
			synchronized (socketLock) {
				// Published under socketLock so that disconnect or stop can close the socket while
				// connect blocks.
				connectingSocket = btSocket;
			}
			btSocket.connect();
			return btSocket;
		} catch (IOException e) {
			if (btSocket != null)
				btSocket.close();
			
			throw e;
		} finally {
			// Runs on success and on failure, so the field never keeps a socket that is connected
			// or already closed.
			synchronized (socketLock) {
				connectingSocket = null;
			}
		}
	}

	@Override
	protected final synchronized void startConnect() {
		// Runs only from state 0 and moves to 1. A socket saved in the shared state is tried
		// first, and if attaching the stream fails the shared state is reset and a fresh connect
		// thread is used.
		if (state == 0) {
			setState(1);
			if (Bluetooth.getState().socket != null) {
				connectedSocket = Bluetooth.getState().socket;
				try {
					channel.setSocket(connectedSocket);
					onConnected();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					Bluetooth.reset();
				}
			}
			connectThread = new Thread(new ConnectRunnable(this));
			connectThread.start();
		}
	}
	
	final void connectWithRetries() {
		if (connectedSocket != null) {
			try {
				connectedSocket.close();
			} catch (IOException e) {
			}
			connectedSocket = null;
		}
		
		adapter.cancelDiscovery();
		
		// Up to 200 attempts 500 ms apart, so the pauses alone add up to about 100 seconds.
		for (int i = 0; i < 200; i++) {
			try {
				connectedSocket = connectSocket();
				channel.setSocket(connectedSocket);
				break;
			} catch (IOException e) {
				e.printStackTrace();
				// A socket that connected before the stream setup failed is closed, not dropped open.
				new SocketCloser(connectedSocket).start();
				connectedSocket = null;
				try {
					Thread.sleep(500);
				} catch (InterruptedException interrupted) {
				}
			} catch (InterruptedException e) {
				break;
			}
		}
		
		// Message 5 reports failure and 4 success; the state drops back to 0 only if nothing else
		// moved it from 1 meanwhile.
		if (connectedSocket == null) {
			if (state == 1) {
				setState(0);
			}
			sendMessage(5, null);
		} else {
			sendMessage(4, null);
		}
	}
	
	Thread readThread;
	
	@Override
	public final synchronized void startThreads() {
		if (state == 4) {
			setState(3);
		}
		readThread = new Thread(new ReadRunnable(this));
		readThread.start();
		writerThread = new Thread(new WriteRunnable(this));
		writerThread.start();
	}
	
	final void readLoop() {
		Exception error = null;
		int testCount = 2;
		
		// Every interruption of reading is reported; reading then waits on the gate again until stopped
		while (!stopped) {
			error = null;
			try {
				while (true) {
					ioGate.block();
					if (stopped) {
						break;
					}
					String requestJson = channel.readMessage();
					// A null read ends the inner loop normally, and the finally block then reports
					// a failure with a null error.
					if (requestJson == null)
						break;
					
					if (testCount > 10) {
						testCount = 2;
						throw new IOException("Socket closed TEST");
					}
					
					JSONObject requestObject = new JSONObject(requestJson);

					// If the gate closed while the read was blocked, the message is held until the
					// connection is restored.
					ioGate.block();
					sendMessage(6, requestObject);
					testCount--;
				}
			} catch (IOException e) {
				e.printStackTrace();
				error = e;
				Bluetooth.reset();
			} catch (JSONException e) {
				e.printStackTrace();
				error = e;
			} finally {
				// Each exit from the inner loop closes the gate and, unless stopped, reports an
				// ExchangeFailure with the current minor; the outer loop then waits on the gate
				// again.
				ioGate.close();
				if (stopped) {
					return;
				}
				sendMessage(2, new ExchangeFailure(this, error, minor));
			}
		}
	}
	
	@Override
	public final void shutdown() {
		// The writer's looper is told to quit before stopped is set; both gates are then opened so
		// any thread blocked on them wakes and sees stopped.
		writeHandler.sendEmptyMessage(8);
		disconnect();
		stopped = true;
		ioGate.open();
		sendGate.open();
	}
}
