/*
 * Sends outgoing JSON through a dedicated looper thread and brings worker-thread events back to
 * the main looper, where dispatch turns them into ResponseListener calls passed on to the attached
 * listener. startThreads has to run before anything that posts to writeHandler. onJsonResponse,
 * close and shutdown block on writerReady until the writer thread has built that handler. sendGate
 * is opened by resume, wakeUp and shutdown and closed by pause, stop and disconnect. minor counts
 * disconnects, and each failure report carries the value it had when the failure happened.
 */
package northern.captain.tools;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import northern.captain.seabattle.game.ConnectionException;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.ResponseListener;

import org.json.JSONObject;

/**
 * Base of the web and Bluetooth connections. A writer thread with its own looper handles what
 * the listener passes to onJsonResponse (what 7; 8 quits the looper, 10 closes sendGate), and
 * events of the worker threads reach the listener on the UI thread: 2 failure, 4 connected,
 * 5 connect failed, 6 received JSON, 9 status text, 11 maintenance, 12 banned.
 * States: 0 idle, 1 connecting, 2 connected, 3 disconnected, 4 stopped (can be woken up).
 */
public abstract class MessageWorker implements Connection, ResponseListener {
	protected int state = 0;
	protected boolean stopped = false;
	/**
	 * ExchangeFailure copies this value when a failure is raised on the writer thread.
	 */
	protected int minor = 0;
	protected int threadPriority = Thread.NORM_PRIORITY;
	/**
	 * A new ConditionVariable starts closed, so the gate stays shut until a connect or resume
	 * opens it.
	 */
	protected ConditionVariable sendGate = new ConditionVariable();
	protected Thread writerThread = null;
	protected Handler writeHandler = null;
	protected ResponseListener listener = null;
	protected int delay = 0;
	protected long session = 0L;
	protected PlayerProfile profile = null;
	/**
	 * Opened only once writerLoop has assigned writeHandler, so every caller released from block
	 * sees a non-null handler.
	 */
	private final ConditionVariable writerReady = new ConditionVariable();
	/**
	 * Bound to the main looper, so dispatch and every listener callback it reaches run on the UI
	 * thread, whichever thread called sendMessage.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			dispatch(msg.what, msg.obj);
		}
	};

	/**
	 * Runs on the writer thread for each message of writeHandler.
	 */
	protected abstract void handleMessage(Message message)
			throws IOException, ConnectionException;

	private void dispatch(int what, Object obj) {
		switch (what) {
		case 2:
			handleFailure((ExchangeFailure) obj);
			break;
		case 4:
			onConnected();
			break;
		case 5:
		case 11:
		case 12:
			// A failed connect, maintenance or ban puts a pending attempt back to idle. Without
			// this, start would keep skipping, because it does nothing while the state is 1.
			if (state == 1) {
				setState(0);
			}
			onSuccess(obj);
			break;
		case 6:
			onJsonReceived((JSONObject) obj);
			break;
		case 9:
			onText((String) obj);
			break;
		}
	}

	/**
	 * Posts an event to the UI thread.
	 */
	protected final void sendMessage(int what, Object obj) {
		uiHandler.obtainMessage(what, obj).sendToTarget();
	}

	protected void handleFailure(ExchangeFailure failure) {
		// After shutdown, failures are dropped instead of reported.
		if (!stopped) {
			reportError(failure.error, String.valueOf(failure.error));
		}
	}

	protected void reportError(Exception error, String message) {
		onFailure(error, message);
	}

	public final void writerLoop() {
		Thread.currentThread().setPriority(threadPriority);
		// prepare has to come before the Handler is built on this thread's looper.
		Looper.prepare();
		writeHandler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				try {
					MessageWorker.this.handleMessage(msg);
				} catch (IOException e) {
					// Both checked exception types reach the UI thread as event 2 with the current
					// minor. Any other exception is not caught here.
					MessageWorker.this.sendMessage(2, new ExchangeFailure(MessageWorker.this, e, minor));
				} catch (ConnectionException e) {
					MessageWorker.this.sendMessage(2, new ExchangeFailure(MessageWorker.this, e, minor));
				}
			}
		};
		writerReady.open();
		// Serves writeHandler on this thread until the looper is quit.
		Looper.loop();
	}

	public synchronized void startThreads() {
		if (state == 4) {
			setState(3);
		}
		// There is one writer thread per instance. A later call leaves the running thread in
		// place.
		if (writerThread == null) {
			writerThread = new Thread(new Runnable() {
				@Override
				public void run() {
					writerLoop();
				}
			});
			writerThread.setName("writer");
			writerThread.start();
		}
	}

	/**
	 * A connection without a session of its own is connected at once.
	 */
	protected synchronized void startConnect() {
		if (state == 0) {
			setState(1);
			// Even this immediate connection goes through the main looper, so onConnected runs
			// later and never inside the caller's start.
			sendMessage(4, null);
		}
	}

	public void start() {
		// Any state other than 1 is reset to idle so that startConnect's check passes. Example:
		// from disconnected (3) the state goes to 0, then 1, and event 4 is posted.
		if (state != 1) {
			setState(0);
			startConnect();
		}
	}

	@Override
	public void connect() {
		if (state != 4) {
			start();
		}
	}

	public void onConnected() {
		// State 2 is set before the gate opens and before onComplete, so the listener already sees
		// isConnected as true.
		setState(2);
		resume();
		onComplete();
	}

	public void pause() {
		setState(3);
		sendGate.close();
	}

	@Override
	public void resume() {
		sendGate.open();
	}

	public void stop() {
		setState(4);
		sendGate.close();
	}

	public void wakeUp() {
		if (state == 4) {
			setState(2);
			sendGate.open();
		}
	}

	@Override
	public void disconnect() {
		sendGate.close();
		// Failures raised after this carry the new generation number.
		++minor;
		setState(3);
	}

	/**
	 * Lets the messages queued so far go out, then closes the gate.
	 */
	@Override
	public void close() {
		setState(3);
		writerReady.block();
		writeHandler.sendEmptyMessage(10);
	}

	public void shutdown() {
		writerReady.block();
		writeHandler.sendEmptyMessage(8);
		// stopped is set before the gate opens. From then on handleFailure reports nothing and
		// isRunning returns false.
		stopped = true;
		sendGate.open();
	}

	@Override
	public void ping() {
		// Only a connected worker reopens the gate. In state 4 a ping leaves it closed until
		// wakeUp.
		if (state == 2) {
			resume();
		}
	}

	@Override
	public void onPause() {
		stop();
	}

	@Override
	public void onResume() {
		wakeUp();
	}

	@Override
	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	@Override
	public boolean isConnected() {
		// A stopped worker still counts as connected, because wakeUp returns it straight to 2
		// without a new connect.
		return state == 2 || state == 4;
	}

	public boolean isRunning() {
		return writerThread != null && !stopped;
	}

	@Override
	public void setDelay(int delay) {
		this.delay = delay;
	}

	@Override
	public long getSessionId() {
		return session;
	}

	@Override
	public void setSessionId(long sessionId) {
		this.session = sessionId;
	}

	@Override
	public void setProfile(PlayerProfile info) {
		this.profile = info;
	}

	@Override
	public void setListener(ResponseListener listener) {
		this.listener = listener;
		if (listener != null) {
			// Hands this worker to the listener as that listener's own listener, linking the two
			// both ways.
			listener.setListener(this);
		}
	}

	/**
	 * Queues an outgoing message for the writer thread.
	 */
	@Override
	public void onJsonResponse(JSONObject msg) {
		writerReady.block();
		// Posted as what 7 and handled delay ms later on the writer thread. With delay 0 it is
		// handled in queue order.
		writeHandler.sendMessageDelayed(writeHandler.obtainMessage(7, msg), delay);
	}

	@Override
	public void onJsonReceived(JSONObject msg) {
		if (listener != null) {
			listener.onJsonReceived(msg);
		}
	}

	@Override
	public void onComplete() {
		if (listener != null) {
			listener.onComplete();
		}
	}

	@Override
	public void onText(String msg) {
		if (listener != null) {
			listener.onText(msg);
		}
	}

	@Override
	public void onSuccess(Object value) {
		if (listener != null) {
			listener.onSuccess(value);
		}
	}

	@Override
	public void onFailure(Exception reason, String message) {
		if (listener != null) {
			listener.onFailure(reason, message);
		}
	}
}
