/*
 * Sends JSON requests to the game server as HTTP POSTs from a message-worker thread and hands each
 * parsed reply back as message 6. handleMessage waits on the send gate and builds the URL from the
 * request's "type". It then calls post, which encodes the body, executes it through a
 * ClientHolder's client with ResponseHandler and parses the result as JSON. When a network failure
 * is seen offline, post parks on the network gate, which pause closes and start and wakeUp reopen.
 * A failed post replaces the client before the error is rethrown.
 */
package northern.captain.seabattle.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.ConditionVariable;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import northern.captain.seabattle.NativeBridge;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.ConnectionException;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.MessageWorker;
import northern.captain.tools.SaveFile;
import northern.captain.tools.TaskDispatcher;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages client-server exchange.
 */
public class BaseConnection extends MessageWorker {
	private static BaseConnection instance = null;
	/**
	 * Set true by a locale starting with "cs" or by an ip2.txt marker file; while true, every
	 * request first replaces its client with a fresh one.
	 */
	public static boolean useAltServer = false;
	/** Base URL of the game server; the seabattle.server property points it elsewhere. */
	public static final String SERVER_URL = System.getProperty("seabattle.server",
			"http://api.game-server.example/api/v4/");
	/**
	 * Shared by every post; yields the decoded body string, or throws for statuses of 300 and
	 * above.
	 */
	private org.apache.http.client.ResponseHandler<Object> handler;
	/**
	 * Requests in flight during post, guarded by synchronizing on the set itself.
	 */
	private final Set<HttpUriRequest> activeRequests;
	private HttpParams httpParams;
	protected ClientHolder holder;
	protected int retryCount;
	/**
	 * Created open; post's wait after a failure blocks on it, so a paused or stopped worker stays
	 * parked there.
	 */
	protected ConditionVariable networkGate;

	/**
	 * Returns 0 when an active network is connected, otherwise the string resource id of the
	 * no-connection text; callers treat any nonzero value as offline, including a null active
	 * network.
	 */
	public static synchronized int checkNetwork(SeabattleNC context) {
		int resourceId = 0;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			resourceId = R.string.remNoInternetConn;
		}
		return resourceId;
	}

	/**
	 * httpParams must be filled before createClient on the last line, since every client built
	 * later reads this same object.
	 */
	public BaseConnection() {
		this.handler = new ResponseHandler(this);
		this.activeRequests = new HashSet<HttpUriRequest>();
		this.retryCount = 13;
		this.networkGate = new ConditionVariable(true);
		threadPriority = 3;
		if (SeabattleNC.instance().locale != null
				&& SeabattleNC.instance().locale.startsWith("cs")) {
			BaseConnection.useAltServer = true;
		}
		// A marker file overrides the locale choice: ip2.txt forces alternate mode, else ip1.txt
		// forces it off; with neither, the locale result stands.
		final String path = SaveFile.getStoragePath();
		final File altServerFile = new File(path, "ip2.txt");
		final File mainServerFile = new File(path, "ip1.txt");
		if (altServerFile.exists()) {
			BaseConnection.useAltServer = true;
		} else if (mainServerFile.exists()) {
			BaseConnection.useAltServer = false;
		}
		this.httpParams = new BasicHttpParams();
		// At most 10 pooled connections per route; below, connecting fails after 15 s and a read
		// waiting over 40 s for data fails with a socket timeout.
		ConnManagerParams.setMaxConnectionsPerRoute(this.httpParams,
				new ConnPerRouteBean(10));
		if (this.httpParams == null) {
			throw new IllegalArgumentException(
					"HTTP parameters may not be null");
		}
		this.httpParams.setIntParameter("http.connection.timeout", 15000);
		if (this.httpParams == null) {
			throw new IllegalArgumentException(
					"HTTP parameters may not be null");
		}
		this.httpParams.setIntParameter("http.socket.timeout", 40000);
		this.holder = new ClientHolder(createClient());
	}

	private void removeRequest(HttpUriRequest request) {
		synchronized (this.activeRequests) {
			this.activeRequests.remove(request);
		}
	}

	/**
	 * Builds the shared worker and starts its threads on first use; later calls return the same
	 * object until release.
	 */
	public static BaseConnection getInstance() {
		if (BaseConnection.instance == null) {
			BaseConnection.instance = new BaseConnection();
			BaseConnection.instance.startThreads();
		}
		return BaseConnection.instance;
	}

	/**
	 * Detaches the listener, shuts the worker down and drops it, so the next getInstance creates
	 * and starts a new one.
	 */
	public static void release() {
		if (BaseConnection.instance != null) {
			BaseConnection.instance.setListener(null);
			BaseConnection.instance.shutdown();
			BaseConnection.instance = null;
		}
	}

	/**
	 * Closes the old client's pooled connections and returns a new client on the same parameters;
	 * callers must store the result back into their holder.
	 */
	protected final HttpClient renewClient(final HttpClient client) {
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
		return this.createClient();
	}

	/**
	 * Writes the version code under "v" into the caller's object, changing it in place, and uses
	 * its "type" as the encoding key, "unknown" when absent.
	 */
	protected final JSONObject post(final ClientHolder clientHolder,
			final String url, final JSONObject jsonObject) throws IOException {
		String type = null;
		try {
			jsonObject.put("v", SeabattleNC.instance().versionCode);
			type = jsonObject.getString("type");
		} catch (JSONException ex) {
		}
		HttpPost httpPost = new HttpPost(url);
		JSONObject response;
		try {
			synchronized (this.activeRequests) {
				this.activeRequests.add(httpPost);
			}
			// Encoding runs outside the inner try, so a failure here propagates without being
			// wrapped as IOException.
			String body = new NativeBridge().encode(jsonObject.toString(),
					type == null ? "unknown" : type);
			httpPost.setEntity(new StringEntity(body, "UTF-8"));
			httpPost.setHeader("Content-Type", "application/json; charset=utf-8");
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("User-Agent", "Apache-HttpClient/GameClient");
			if (this.retryCount > 15 && this.retryCount <= 16) {
				TaskDispatcher.getInstance().postDelayedCheck(
						TaskDispatcher.getInstance().createCheckTask(), 1000);
			}
			try {
				++this.retryCount;
				// Simulated loss of connection when the counter reaches 11
				if (this.retryCount == 11) {
					this.retryCount = 0;
					throw new IOException("emu NO INET");
				}

				// A status of 300 or more arrives here as HttpResponseException, which is an
				// IOException, and takes the failure path below.
				final String responseText = (String) clientHolder.client.execute(httpPost,
						handler);
				response = new JSONObject(responseText);
			} catch (IOException e) {
				// When the network check reports offline, the worker posts message 9 with the
				// lost-connection text and holds in the loop below; the original exception is
				// rethrown either way.
				if (checkNetwork(SeabattleNC.instance()) != 0
						|| this.retryCount < 3) {
					this.sendMessage(9, SeabattleNC.instance().getResources()
							.getString(R.string.remInternetLost));
					// Wait until the network is back or the worker is stopped
					while (true) {
						++this.retryCount;
						try {
							Thread.sleep(2000L);
						} catch (InterruptedException ie) {
						}
						// Blocks while paused, because pause closes this gate; leaving the loop
						// posts message 9 with null to clear the notice.
						this.networkGate.block();
						if (this.stopped || checkNetwork(SeabattleNC.instance()) == 0
								&& this.retryCount >= 3) {
							this.sendMessage(9, null);
							break;
						}
					}
				}
				throw e;
			} catch (JSONException e) {
				// Unparseable reply text and any other failure are rethrown as IOException, so
				// callers handle one exception type.
				e.printStackTrace();
				throw new IOException(e.toString());
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e.toString());
			}
		} finally {
			try {
				// Untracks the request whether the call returned or threw.
				this.removeRequest(httpPost);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	@Override
	public void start() {
		// Reopens the gate a previous pause closed before the worker runs again.
		this.networkGate.open();
		super.start();
	}

	@Override
	protected void handleMessage(final Message message)
			throws IOException, ConnectionException {
		// Message 8 ends this thread's looper; message 10 closes the send gate, so later requests
		// wait at the block below until it reopens.
		if (message.what == 8) {
			Looper.myLooper().quit();
		} else if (message.what == 10) {
			sendGate.close();
		} else {
			sendGate.block();
			// The type names the endpoint: type "receive" is posted to SERVER_URL + "receive".
			final JSONObject jsonObject = (JSONObject) message.obj;
			String type;
			try {
				type = jsonObject.getString("type");
			} catch (JSONException ex) {
				ex.printStackTrace();
				throw new IOException("No type in JSON");
			}
			if (BaseConnection.useAltServer) {
				this.holder.client = this.renewClient(this.holder.client);
			}
			JSONObject response;
			try {
				response = this
						.post(this.holder, BaseConnection.SERVER_URL
								+ type, jsonObject);
			} catch (IOException e) {
				// The failed client is discarded before rethrowing, so the next message starts on
				// fresh connections.
				this.holder.client = this.renewClient(this.holder.client);
				throw e;
			}
			this.sendMessage(6, response);
		}
	}

	@Override
	public void pause() {
		super.pause();
		// Closing the gate after the base pause parks any post waiting out a failure; tracked
		// requests are then forgotten.
		this.networkGate.close();
		this.clearRequests();
	}

	@Override
	public void wakeUp() {
		// Acts only from state 4; the gate reopens after the base wakeUp.
		if (this.state == 4) {
			super.wakeUp();
			this.networkGate.open();
		}
	}

	/**
	 * Every client shares httpParams, so all get the same pool limit and timeouts.
	 */
	protected final HttpClient createClient() {
		return new DefaultHttpClient(this.httpParams);
	}

	protected final void clearRequests() {
		synchronized (this.activeRequests) {
			this.activeRequests.clear();
		}
	}
}
