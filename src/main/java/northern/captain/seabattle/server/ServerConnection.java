/*
 * Keeps a server session over HTTP. connectLoop obtains a session id; receiveLoop keeps posting
 * "receive" requests with that id and the last pack number and forwards each item as message 6;
 * handleMessage posts outgoing requests stamped with the id. Each path has its own client: a
 * temporary one per connect run, holder for sends and connHolder for receives, so one can be
 * replaced without disturbing the others. The receive gate and the minor counter coordinate them:
 * failures carry the minor their round saw, so handleFailure can tell current failures from stale
 * ones.
 */
package northern.captain.seabattle.server;

import android.os.ConditionVariable;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.ConnectionException;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.RoomInfo;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.ActiveTargetHolder;
import northern.captain.tools.DeviceInfo;
import northern.captain.tools.ExchangeFailure;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages client-server exchange.
 */
public final class ServerConnection extends BaseConnection {
    private static ServerConnection instance = null;
    /**
     * 0 means no session: wakeUp then reconnects instead of resuming, and an errcode 5 reply
     * resets it to 0.
     */
    private long sessionId;
    private Thread connectThread;
    private long lastConnectTime;
    /**
     * Created closed, so the reader waits until resume or wakeUp opens it.
     */
    private ConditionVariable receiveGate;
    /**
     * Last cpnum from a receive reply, sent back on the next receive as lcpnum; starts at 0.
     */
    private int lastPackNum;
    private PlayerProfile playerProfile;
    private ClientHolder connHolder;
    Thread readerThread;

    /**
     * The inherited constructor has already built holder for sends; connHolder gets a separate
     * client for receives.
     */
    private ServerConnection() {
        this.sessionId = 0L;
        this.connectThread = null;
        this.lastConnectTime = 0L;
        this.receiveGate = new ConditionVariable();
        this.lastPackNum = 0;
        this.playerProfile = null;
        this.connHolder = new ClientHolder(this.createClient());
    }

    /**
     * Unlike the base getInstance, this does not start the threads; startThreads must be called
     * separately.
     */
    public static ServerConnection getInstance() {
        if (instance == null) {
            instance = new ServerConnection();
        }

        return instance;
    }

    /**
     * If the previous call was under 2 s ago, sleeps a full 2 s rather than the remainder: with
     * the last call at 1000 ms and now at 2500 ms, 1500 < 2000, so it sleeps 2000 ms and records
     * about 4500. An interrupt cuts the sleep short and skips recording the time.
     */
    private void throttle() {
        try {
            if(System.currentTimeMillis() - lastConnectTime < 2000) {
                Thread.sleep(2000);
            }
            lastConnectTime = System.currentTimeMillis();
        } catch (InterruptedException ie) {
        }
    }

    @Override
    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Message 8 ends the looper, and message 10 is ignored here; neither a reply nor an
     * IOException from post is forwarded, and holder is not renewed on failure.
     */
    @Override
    protected final void handleMessage(Message msg)
        throws IOException, ConnectionException {
        String type;
        if(msg.what == 8) {
            Looper.myLooper().quit();
        } else if(msg.what != 10) {
            // The current session id is captured before sending; a message already carrying "sid"
            // keeps it and is judged against that id instead.
            long locSid = this.sessionId;
            JSONObject message = (JSONObject)msg.obj;

            try {
                type = message.getString("type");
                if(!message.has("sid")) {
                    message.put("sid", locSid);
                } else {
                    locSid = message.getLong("sid");
                }
            } catch (JSONException je) {
                je.printStackTrace();
                throw new IOException("No type in JSON");
            }

            // The same message is resent, after throttling and renewing the client, while the
            // server answers the current session with an errcode other than 0 or 5 and state is
            // neither 4 nor 1.
            while(true) {
                sendGate.block();
                if(BaseConnection.useAltServer) {
                    this.holder.client = this.renewClient(this.holder.client);
                }

                JSONObject result = this.post(holder, BaseConnection.SERVER_URL + type, message);

                try {
                    // An error tagged with a session that is no longer current ends the loop
                    // without action.
                    if(result.getString("type").equals("error") && locSid == this.sessionId) {
                        int errCode = result.getInt("errcode");
                        // errcode 5 ends the session: sessionId drops to 0, so the next wakeUp
                        // connects anew.
                        if(errCode == 5) {
                            this.sessionId = 0L;
                            throw new ConnectionException(SeabattleNC.instance().getResources().getString(R.string.remTerminated));
                        } else {
                            if(errCode == 0) {
                                throw new IOException("zero errCode on write of:" + message.toString());
                            }

                            if(this.state != 4 && this.state != 1) {
                                this.throttle();
                                this.holder.client = this.renewClient(this.holder.client);
                                continue;
                            }
                        }
                    }
                    break;
                } catch (JSONException je) {
                    je.printStackTrace();
                    throw new IOException("No type or errcode in reply");
                }
            }

        }
    }

    @Override
    public final void setProfile(PlayerProfile info) {
        this.playerProfile = info;
    }

    /**
     * Ignored once stopped or in state 4 or 1. A failure with minor 0 or less, or equal to the
     * current minor, restarts the worker: pause, report, then start unless stopped meanwhile. A
     * failure from an older round, for example minor 3 after resume raised minor to 4, only
     * reopens the receive gate that the reader closed before reporting.
     */
    @Override
    protected final void handleFailure(ExchangeFailure msg) {
        if(!this.stopped && this.state != 4 && this.state != 1) {
            if(msg.minor <= 0 || msg.minor == this.minor) {
                this.pause();
                this.reportError(msg.error, "Exchange problem, reconnecting.");
                if(!this.stopped) {
                    this.start();
                }
                return;
            }

            this.receiveGate.open();
        }

    }

    @Override
    public final long getSessionId() {
        return this.sessionId;
    }

    /**
     * minor is bumped before the gates reopen, so failures the reader reports with the old value
     * are treated as stale.
     */
    @Override
    public final void resume() {
        ++this.minor;
        super.resume();
        sendGate.open();
        this.receiveGate.open();
    }

    /**
     * The receive gate closes before the base pause, so the reader parks at its next gate check.
     */
    @Override
    public final void pause() {
        this.receiveGate.close();
        super.pause();
    }

    /** After a game the receive loop stops with the sending, until the next connect resumes both. */
    @Override
    public final void close() {
        this.receiveGate.close();
        super.close();
    }

    /**
     * Marks state 4 and closes both gates without calling the base stop; the reader parks at its
     * gate and a failing post parks in its network wait until wakeUp.
     */
    @Override
    public final void stop() {
        this.setState(4);
        this.receiveGate.close();
        this.networkGate.close();
    }

    @Override
    public final void wakeUp() {
        if(this.state == 4) {
            this.networkGate.open();
            // Without a session, wakeUp reconnects from state 0; with one, it resumes the session
            // by reopening the gates.
            if(this.sessionId == 0L) {
                this.setState(0);
                this.startConnect();
            } else {
                super.wakeUp();
                this.receiveGate.open();
                sendGate.open();
            }

        }
    }

    /**
     * Acts only from state 0 and moves to 1, so repeat calls do nothing until the state is reset;
     * raising minor makes earlier receive failures stale. A thread starts only if none is
     * recorded, and connectLoop clears the field when it finishes.
     */
    @Override
    protected final synchronized void startConnect() {
        if(this.state == 0) {
            this.setState(1);
            ++this.minor;
            this.receiveGate.close();
            this.clearRequests();
            if(this.connectThread == null) {
                this.connectThread = new Thread(new ConnectTask(this));
                this.connectThread.setName("wconnect");
                this.connectThread.start();
            }

        }
    }

    /**
     * State 4 becomes 3. The reader and writer threads are created together once, checked through
     * writerThread, so repeat calls only re-register with ActiveTargetHolder.
     */
    @Override
    public final synchronized void startThreads() {
        if(this.state == 4) {
            this.setState(3);
        }

        ActiveTargetHolder.setTarget(this);
        if(this.writerThread == null) {
            this.readerThread = new Thread(new ReceiveTask(this));
            this.readerThread.setName("wreader");
            this.readerThread.start();
            this.writerThread = new Thread(new SendTask(this));
            this.writerThread.setName("wwriter");
            this.writerThread.start();
        }
    }

    /**
     * Makes up to 10 attempts on a temporary client, then posts nextState with any server message:
     * 4 after a positive sid, 12 for "banned", 11 for "maintenance", otherwise 5, whether another
     * reply carried "msg" or all attempts failed. setProfile must come first, since the request
     * reads playerProfile.
     */
    final void connectLoop() {
        int nextState = 5;
        ClientHolder localHolder = new ClientHolder(this.createClient());
        Message2 serverMessage = null;
        int i = 0;

        while(i < 10) {
            JSONObject data = new JSONObject();

            try {
                data.put("type", "connect");
                data.put("uuid", "00000000-0000-0000-0000-000000000000");
                data.put("uuuid", this.playerProfile.id);
                data.put("dev", this.playerProfile.device);
                data.put("player", this.playerProfile.name);
                data.put("u", this.playerProfile.toJson());
                // A positive previous session id is sent as rsid.
                if(this.sessionId > 0L) {
                    data.put("rsid", this.sessionId);
                }

                data.put("di", DeviceInfo.getInstance().toJson());
                RoomInfo rival = SeabattleNC.instance().getBoardState().state;
                if(rival != null) {
                    data.put("rival", rival.toRoom().toJson());
                }

                // Checked just before posting; the thrown IOException counts as a failed attempt
                // and is throttled like a network error, so a stopped connect still uses up its
                // remaining attempts.
                if(this.state == 4) {
                    throw new IOException("TERMINATED status detected on connect");
                }

                JSONObject result = this.post(localHolder, BaseConnection.SERVER_URL + "connect", data);
                String resString = result.getString("type");
                if(resString.equals("connected")) {
                    this.sessionId = result.getLong("sid");
                    // A "connected" reply with sid 0 or less stores that value and falls through
                    // to the msg check, retrying when there is none.
                    if(this.sessionId > 0L) {
                        nextState = 4;
                        if(result.has("msg")) {
                            serverMessage = new Message2(0);
                            serverMessage.fromJson(result.getJSONObject("msg"));
                        }
                        break;
                    }
                } else {
                    // For "banned" and "maintenance" the msg object is required; without it, the
                    // JSONException counts as a failed attempt.
                    if(resString.equals("banned")) {
                        nextState = 12;
                        serverMessage = new Message2(0);
                        serverMessage.fromJson(result.getJSONObject("msg"));
                        break;
                    }

                    if(resString.equals("maintenance")) {
                        nextState = 11;
                        serverMessage = new Message2(0);
                        serverMessage.fromJson(result.getJSONObject("msg"));
                        break;
                    }
                }

                if(result.has("msg")) {
                    serverMessage = new Message2(0);
                    serverMessage.fromJson(result.getJSONObject("msg"));
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                this.throttle();
            } catch (JSONException je) {
            }

            ++i;
        }

        // The result is posted before connectThread is cleared, and the temporary client is shut
        // down last.
        this.sendMessage(nextState, serverMessage);
        this.connectThread = null;
        localHolder.client.getConnectionManager().shutdown();
    }

    /**
     * Runs until stopped. Each round blocks on receiveGate, posts a receive with the current sid
     * and lastPackNum, and forwards the reply. When the inner loop ends, finally always replaces
     * connHolder's client; a recorded failure also closes the gate and posts an ExchangeFailure
     * carrying the round's minor as message 2.
     */
    final void receiveLoop() {
        int locMinor = this.minor;
        while(true) {
            Exception connExc = null;
            try {
                // Successful receives stay in this inner loop without recreating the client
                while(true) {
                    this.receiveGate.block();
                    if(this.stopped) {
                        break;
                    }
                    if(BaseConnection.useAltServer) {
                        this.connHolder.client = this.renewClient(this.connHolder.client);
                    }

                    long locSid = this.sessionId;
                    locMinor = this.minor;
                    JSONObject request = new JSONObject();
                    request.put("type", "receive");
                    request.put("sid", locSid);
                    request.put("lcpnum", this.lastPackNum);
                    JSONObject result = this.post(this.connHolder, BaseConnection.SERVER_URL + "receive", request);
                    // Blocking again after the reply holds any reply that arrived during a pause
                    // until the gate reopens.
                    this.receiveGate.block();
                    String type = result.getString("type");
                    if(result.has("cpnum")) {
                        this.lastPackNum = result.getInt("cpnum");
                    }

                    if(!type.equals("error")) {
                        // A "pack" reply is split, each element of "ar" becoming its own message 6
                        // in array order; any other non-error reply is forwarded whole.
                        if(type.equals("pack")) {
                            JSONArray messages = result.getJSONArray("ar");

                            for(int i = 0; i < messages.length(); ++i) {
                                this.sendMessage(6, messages.getJSONObject(i));
                            }
                        } else {
                            this.sendMessage(6, result);
                        }
                        continue;
                    }

                    // Errors for a session that changed during the request are ignored; errcode 5
                    // for the current one ends it, and any other errcode just polls again.
                    if(locSid != this.sessionId) {
                        continue;
                    }

                    int errCode = result.getInt("errcode");
                    if(errCode == 5) {
                        connExc = new ConnectionException(SeabattleNC.instance().getResources().getString(R.string.remTerminated));
                        this.sessionId = 0L;
                        break;
                    }
                }
            } catch (SocketTimeoutException se) {
                // A timeout is reported with the current minor, so handleFailure treats it as
                // current. The InterruptedIOException branch below records nothing, so no failure
                // is reported and the next round starts.
                connExc = se;
                se.printStackTrace();
                locMinor = this.minor;
            } catch (InterruptedIOException ioe) {
                ioe.printStackTrace();
                locMinor = this.minor;
            } catch (IOException e) {
                // Other I/O and JSON errors keep the minor of the failed request, so a resume or
                // startConnect in between makes them stale.
                connExc = e;
                e.printStackTrace();
            } catch (JSONException jsone) {
                connExc = jsone;
                jsone.printStackTrace();
            } finally {
                // The client is renewed whenever the inner loop is left, including on a clean
                // stop.
                this.connHolder.client = this.renewClient(this.connHolder.client);
                if(this.stopped) {
                    return;
                }
                if(connExc != null) {
                    // Closing the gate before reporting keeps the reader parked until
                    // handleFailure or a restart reopens it.
                    this.receiveGate.close();
                    this.sendMessage(2, new ExchangeFailure(this, connExc, locMinor));
                }
            }
        }
    }
}
