/*
 * Stands in for the player at the other end of a network game. Each outgoing message is a JSON
 * object tagged with a type and the connection's session id. It goes to onJsonResponse, which
 * forwards it to the sender from setListener, so setListener must be called before anything is
 * sent. Incoming messages reach onJsonReceived, which dispatches on the type. lastShotTime acts as
 * a shared clock that both sides compare to decide whose board snapshot is newer during fldinfo
 * sync, while expectedType holds other game traffic back until an awaited reply arrives.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.model.BoardListener;
import northern.captain.seabattle.model.GameController;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.Option;
import northern.captain.seabattle.model.Ship;
import northern.captain.tools.ActiveTargetHolder;
import northern.captain.tools.Connection;
import northern.captain.tools.MarketLink;
import northern.captain.tools.MessageCodec;
import northern.captain.tools.TaskDispatcher;
import northern.captain.tools.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RemoteOpponent implements ResponseListener, GameInterface {

	/**
	 * STATE_FAILED is written whenever building or parsing a message throws JSONException.
	 */
	public static int STATE_FAILED = 1;

	public static int STATE_SYNC = 2;

	public static int STATE_IDLE = 3;

	protected GameSession boardModel;

    protected Option scoreResult;
    protected Match game;
    protected Connection connection;
    protected GameSession enemyBoard;
    protected Callback listener;
    protected SeabattleNC app;
	/**
	 * Scoring listener for the board passed to setBoard; it holds this instance so it can reach
	 * the tally and score method.
	 */
	protected BoardListener listenerAdapter = new RemoteListener(this);
    protected ResponseListener sender;
    protected GameController scoreMethod;
    protected int state = STATE_IDLE;
    protected PlayerProfile localUser;
    protected PlayerProfile opponent;
    protected boolean gameStarted = false;
    /**
     * Set when the peer asked for field info while the callback was missing or not persistent;
     * onResumed sends it later.
     */
    protected boolean fieldInfoPending = false;
    protected boolean isHost;

    /**
     * Shot clock: advanced by 5 for each shot sent, replaced by the peer's time on each shoot
     * received, and compared with the peer's lastshot in fldinfo to pick the newer state.
     */
    protected long lastShotTime = 0;

	/**
	 * Peer protocol version taken from the greeting's v field; it stays 0 until one arrives.
	 */
	protected int protocolVersion = 0;

	/**
	 * While set, onJsonReceived drops game messages of any other type; requestFieldInfo sets it to
	 * fldinfo.
	 */
	protected String expectedType = null;

	/**
	 * True from sending a shot until a fldinfo shows our clock ahead and our field info is pushed
	 * back.
	 */
	protected boolean shotPending = false;

	public RemoteOpponent(SeabattleNC app) {
		this.app = app;
		if (state != STATE_IDLE) {
			state = STATE_IDLE;
		}
		this.scoreMethod = app.getEnvironment().createScoreMethod("remote");
	}

	public RemoteOpponent(SeabattleNC app, boolean isHost,
			PlayerProfile localUser) {
		this(app);
		this.localUser = localUser;
		this.isHost = isHost;
		this.scoreMethod = app.getEnvironment().createScoreMethod("remote");
	}

	private void sendShot(int x, int y) {
		shotPending = true;
		final JSONObject jsonObject = new JSONObject();
		try {
			// The clock advances before the message is built, so from 10 the shot goes out with
			// time 15.
			lastShotTime += 5;
			jsonObject.put("type", "shoot");
			jsonObject.put("sid", connection.getSessionId());
			jsonObject.put("cx", x);
			jsonObject.put("cy", y);
			jsonObject.put("time", lastShotTime);
			onJsonResponse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			state = STATE_FAILED;
			if (listener != null)
				listener.onError(e, app.getResources().getString(
						R.string.errInitRemoteGame));
		}
	}

	private void sendFieldInfo(long lastShot) {
		// Without a persistent callback nothing is sent; the request is remembered for onResumed.
		if (listener != null && listener.isPersistent()) {
			final JSONObject jsonObject = new JSONObject();
			try {
				localUser = game.getPlayerA().getProfile();
				jsonObject.put("type", "fldinfo");
				jsonObject.put("sid", connection.getSessionId());
				jsonObject.put("json", boardModel.toJson());
				jsonObject.put("player", localUser.name);
				jsonObject.put("device", localUser.device);
				jsonObject.put("uuuid", localUser.id);
				jsonObject.put("lastshot", lastShotTime);
				jsonObject.put("u", localUser.toJson());
				// The receiver applies whosturn directly with setMyTurn, so sending the inverse of
				// our own turn leaves the two sides on opposite turns.
				jsonObject.put("whosturn", !game.myTurn);
				// Our view of the peer's board and our tally are included only for a positive
				// lastShot, and the peer loads myfld as its own board; onResumed passes 0 to leave
				// them out.
				if (lastShot > 0 && game.getSessionB() != null
						&& game.getPlayerA() != null
						&& game.getPlayerA().getTally() != null) {
					jsonObject.put("myfld", game.getSessionB().toJson());
					jsonObject.put("mysc", game.getPlayerA().getTally()
							.toJson());
				}
				onJsonResponse(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				state = STATE_FAILED;
			}
		} else {
			fieldInfoPending = true;
		}
	}

	private int sendInfoMessage(Message2 infoMessage) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "info");
			jsonObject.put("msg", infoMessage.toJson());
			jsonObject.put("u", localUser.toJson());
			jsonObject.put("sid", connection.getSessionId());
			onJsonResponse(jsonObject);
			// Returns 2 when sent and 3 when the JSON could not be built.
			return 2;
		} catch (JSONException e) {
			e.printStackTrace();
			state = STATE_FAILED;
			if (listener != null)
				listener.onError(e, app.getResources().getString(
						R.string.errInitRemoteGame));
			return 3;
		}
	}

	private int requestFieldInfo() {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "fldreq");
			jsonObject.put("sid", connection.getSessionId());
			jsonObject.put("lastshot", lastShotTime);

			// State and expectedType are set before sending, so a reply is already gated when it
			// arrives.
			state = STATE_SYNC;
			expectedType = "fldinfo";
			onJsonResponse(jsonObject);
			return 2;
		} catch (JSONException e) {
			e.printStackTrace();
			state = STATE_FAILED;
			if (listener != null)
				listener.onError(e, app.getResources().getString(
						R.string.errInitRemoteGame));
			return 3;
		}
	}

	public static void applyUserUpdate(JSONObject jsonObject)
			throws JSONException {
		if (jsonObject.has("u")) {
			// The temporary profile only supplies the name for the registry lookup; the registry
			// entry is then filled from the same JSON and the registry is saved.
			PlayerProfile u = new PlayerProfile("null");
			u.fromJson(jsonObject.getJSONObject("u"));
			PlayerProfile entry = (PlayerProfile) PlayerRegistry.getInstance().getOrCreate(
					u.name);
			entry.fromJson(jsonObject.getJSONObject("u"));
			PlayerRegistry.getInstance().save(null);
		}
	}

    public final void resetTime() {
		lastShotTime = 0;
		connection.setDelay(0);
	}

	/**
	 * Board events on the enemy session, which registers this instance in the fldinfo branch, go
	 * out as shoot messages.
	 */
	@Override
	public final void onSunk(int x, int y, Ship ship) {
		sendShot(x, y);
	}

	@Override
	public final void onSuccess(Object result) {
		// Reaching onSuccess is treated as a failure to connect: with a callback the link is
		// dropped and an error is raised; otherwise only a non-null result shows a toast.
		if (listener != null) {
			connection.disconnect();
			if (result instanceof Message2) {
				listener.onError(new FleetException((Message2) result), app
						.getResources().getString(R.string.remCantConnect));
			} else
				listener.onError(
						new FleetException(result == null ? "NULL" : result
								.toString()), app.getResources().getString(
								R.string.remCantConnect));
		} else if (result != null) {
			ToastManager.showToast(1, R.string.remCantConnect, true);
		}
	}

	@Override
	public final void send(Message2 infoMessage) {
		sendInfoMessage(infoMessage);
	}

	@Override
	public final void setListener(ResponseListener responseSender) {
		this.sender = responseSender;
	}

	@Override
	public final void setController(Match game) {
		this.game = game;
	}

	@Override
	public final void setBoard(GameSession fieldModel) {
		// The adapter leaves the previous board, and is removed from the new one before being
		// added, so setting the same board again does not register it twice.
		if (boardModel != null) {
			boardModel.removeListener(listenerAdapter);
		}
		this.boardModel = fieldModel;
		if (boardModel != null) {
			boardModel.removeListener(listenerAdapter);
			boardModel.addListener(listenerAdapter);
		}
	}

	@Override
	public final void setCallback(Callback listener) {
		this.listener = listener;
	}

	@Override
	public final void onJsonReceived(JSONObject jsonObject) {
		try {
			String type = jsonObject.getString("type");

			if (type.equals("fldreq")) {
				// Answers a field request with our state; the peer's lastshot decides whether our
				// own board and tally are included.
				sendFieldInfo(jsonObject.getLong("lastshot"));
			} else if (type.equals("lcban")) {
				// Clears pending tasks, shows a message after 3.4 seconds and recreates the app
				// after about 55 seconds.
				TaskDispatcher.getInstance().reset();
				SeabattleNC.instance().handler.postDelayed(new WoowMessageTask(this), 3400);
				SeabattleNC.instance().handler.postDelayed(new DelayedRestartTask(this), 55034);
			} else if (type.equals("mdf")) {
				applyUserUpdate(jsonObject);
			} else if (type.equals("handshake") && listener != null) {
				jsonObject.put("type", "unsupported");
				onJsonResponse(jsonObject);
				String errorMessage = app.getResources().getString(
						R.string.remNoNewGame);
				listener.onError(new SessionException(errorMessage),
						errorMessage);
			} else if (type.equals("info")) {
				JSONObject infoJson = jsonObject.getJSONObject("msg");
				Message2 infoMessage = new Message2(0);
				infoMessage.fromJson(infoJson);
				PlayerProfile senderProfile = new PlayerProfile(null);
				senderProfile.fromJson(jsonObject.getJSONObject("u"));
				if (listener != null)
					listener.onMessage(senderProfile, infoMessage);
			} else if (type.equals("greeting")) {
				opponent = new PlayerProfile(null);
				opponent.fromJson(jsonObject.getJSONObject("u"));
				if (jsonObject.has("v")) {
					protocolVersion = jsonObject.getInt("v");
				}
				if (listener != null) {
					listener.onMessage(opponent,
							new Message2(1));
					listener.onTurnReady(false);
					// The extra message is also shown when the first greeting carried no v, since
					// protocolVersion then stays 0.
					if (protocolVersion <= 17) {
						listener.onMessage(opponent, new Message2(7));
					}
				}
				// A greeting that arrives mid-game triggers an immediate ping.
				if (this.game != null && this.game.isPlaying()) {
					keepAlive();
				}
			} else if (type.equals("chat")) {
				String msgText = MessageCodec.decodeXor(jsonObject
						.getString("msg"));

				PlayerProfile senderProfile = new PlayerProfile(null);
				senderProfile.fromJson(jsonObject.getJSONObject("u"));
				if (listener != null)
					listener.onTextMessage(senderProfile, msgText);
			} else if (type.equals("pro")) {
				String pkgName = jsonObject.getString("uri");
				new MarketLink(pkgName).openMarket(app);
			} else {
				// Only the remaining game types are gated. While a reply is awaited, any other
				// type is dropped, and if fldinfo is the one awaited, the request is sent again.
				if (expectedType != null) {
					if (!expectedType.equals(type)) {

						if (expectedType.equals("fldinfo")) {
							requestFieldInfo();
						}
						return;
					}
					expectedType = null;
				}
				if (type.equals("shoot")) {
					int x = jsonObject.getInt("cx"), y = jsonObject.getInt("cy");
					// Adopting the sender's time keeps both clocks equal after every shot.
					this.lastShotTime = jsonObject.getLong("time");
					game.shoot(x, y);
				} else if (type.equals("fldinfo")) {
					long lastUpdate = jsonObject.getLong("lastshot");
					// Remote state is newer (or we have none yet): take its boards
					if (lastUpdate > lastShotTime || lastShotTime == 0) {

						JSONObject jsonBoard = jsonObject.getJSONObject("json");
						game.getSessionB().fromJson(jsonBoard);
						game.getSessionB().setName("enemyfield");
						// On a fresh start the host keeps its own turn and only the joining side
						// takes whosturn; once a clock exists, both sides take it.
						if (lastShotTime != 0) {
							game.setMyTurn(jsonObject.getBoolean("whosturn"));
						} else if (!isHost) {
							game.setMyTurn(jsonObject.getBoolean("whosturn"));
						}
						// Own board and score are restored only from strictly newer state: with
						// both clocks at 0 the enemy board loads, but myfld is ignored.
						if (lastUpdate > lastShotTime && jsonObject.has("myfld")) {
							JSONObject ownBoardJson = jsonObject
									.getJSONObject("myfld");
							game.getSessionA().fromJson(ownBoardJson);
							game.getSessionA().setName("myfield");

							game.reset();

							Option options = new Option();
							options.fromJson(jsonObject.getJSONObject("mysc"));

							if (scoreResult == null) {
								scoreResult = new Option();
							}
							scoreResult.setScore(options.getScore());
							scoreResult.bonus = options.bonus;
							scoreResult.protocolVersion = protocolVersion;
						}

						// Our clock jumps to the peer's, for example from 10 to 25.
						lastShotTime = lastUpdate;
					} else if (lastShotTime > lastUpdate && shotPending) {
						sendFieldInfo(lastShotTime);
						shotPending = false;
					} else if (!isHost) {
						game.setMyTurn(jsonObject.getBoolean("whosturn"));
					}

					enemyBoard = game.getSessionB();
					// Peers that send u give a full profile; otherwise the profile is rebuilt from
					// player, device and uuuid.
					if (jsonObject.has("u")) {
						opponent = new PlayerProfile("null");
						opponent.fromJson(jsonObject.getJSONObject("u"));
					} else {
						PlayerProfile acc = new PlayerProfile(
								jsonObject.getString("player"),
								jsonObject.getString("device"),
								jsonObject.getString("uuuid"));
						if (!acc.equals(opponent)) {
							opponent = acc;
						}
					}
					// Registering on the enemy session routes its hit, sink and miss events to
					// onHit, onSunk and onMiss; removing first avoids a double registration.
					enemyBoard.removeListener(this);
					enemyBoard.addListener(this);
					gameStarted = true;
					if (listener != null)
						listener.onTurnReady(true);
				} else if (type.equals("yourturn")) {
					game.finishTurn();
				} else if (!type.equals("fin") && !type.equals("unsupported")) {
					jsonObject.put("type", "unsupported");
					onJsonResponse(jsonObject);
				}
			}
		} catch (JSONException e) {
			// Parse errors go to onFailure, which raises an error only for a GameException, so a
			// JSONException just shows the waiting text.
			onFailure(e, "Parse json: " + e.toString() + " | "
					+ jsonObject.toString());
			e.printStackTrace();
			state = STATE_FAILED;
		}
	}

	@Override
	public void onComplete() {
        ToastManager.showToast(0, R.string.remConnectedToRemote, false);
		if (listener != null) {
			listener.onConnected();
		}
		if (this.game != null && this.game.isPlaying()) {
			// Reconnected during play: the connection is put in state 2 and pinged at once.
			connection.setState(2);
			keepAlive();
		}
	}

	@Override
	public final void onHit(int x, int y, Ship ship) {
		sendShot(x, y);
	}

    @Override
	public final void onFailure(Exception e, String message) {
		if (listener != null) {
			if (e instanceof GameException) {
				listener.onError(e, message);
			} else {
				listener.showText(app.getResources().getString(
						R.string.remWaitForDataInit));
			}
		}
	}

	@Override
	public final void sendChat(String text) {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "chat");
			jsonObject.put("msg", MessageCodec.encodeXor(text));
			jsonObject.put("u", localUser.toJson());
			jsonObject.put("sid", connection.getSessionId());
			onJsonResponse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			state = STATE_FAILED;
			if (listener != null)
				listener.onError(e, app.getResources().getString(
						R.string.errInitRemoteGame));
		}
	}

	@Override
	public final void onJsonResponse(JSONObject jsonObject) {
		sender.onJsonResponse(jsonObject);
	}

	@Override
	public void resetGame(boolean resetCounter) {

		// A fresh tally and a restarted score method happen only on request or on the first call;
		// otherwise the running score, clock and shotPending carry over.
		if (resetCounter || scoreResult == null) {
			scoreResult = new Option();
			scoreMethod.start();
			shotPending = false;
			lastShotTime = 0;
		}
		// The tally is kept from the remote player's side, with the local user as its opponent;
		// setController must have been called first for getMoves.
		scoreResult.setPlayer(opponent);
		scoreResult.setOpponent(localUser);
		scoreResult.reset();
		scoreResult.setMoves(game.getMoves());
		scoreResult.protocolVersion = protocolVersion;
	}

	@Override
	public final void onText(String text) {
		if (listener != null) {
			listener.showText(text);
		}
	}

	@Override
	public final void commitGame(boolean lostGame) {
		// When lostGame is true, the tally is cleared down to the end-of-game board bonus and
		// pushed to the top ten.
		if (lostGame) {
			scoreResult.clear();
			scoreResult.addBonus(scoreMethod.boardBonus(game, boardModel,
					game.getSessionB()));
			game.getTopTen().push(scoreResult);
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", "fin");
			jsonObject.put("sid", connection.getSessionId());
			jsonObject.put("won", !lostGame);
			// The fin message carries player A's profile and tally, with won set to the inverse of
			// lostGame.
			jsonObject.put("u", game.getPlayerA().getProfile().toJson());
			jsonObject.put("sc", game.getPlayerA().getTally().toJson());
			if (game.isSurrendered())
				jsonObject.put("sur", true);
			onJsonResponse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		connection.setDelay(0);
		if (connection != null)
			connection.close();
		ActiveTargetHolder.setTarget(null);
	}

	@Override
	public final void onMiss(int x, int y) {
		sendShot(x, y);
	}

	@Override
	public final void onAttackStart() {
	}

	@Override
	public final void onAttackEnd() {
	}

	@Override
	public final void reset() {
	}

	@Override
	public final boolean isMyTurn() {
		// The remote player's moves arrive as shoot messages, never as a local turn.
		return false;
	}

	@Override
	public final Option getTally() {
		return scoreResult;
	}

	@Override
	public final int begin() {
		connection.connect();
		if (listener != null) {
			listener.showText(app.getResources().getString(
					R.string.remWaitForDataInit));
		}
		// Always reports STATE_SYNC, because the board arrives later through fldinfo.
		return STATE_SYNC;
	}

	public final void onResumed() {
		// Resyncs after a resume: it requests the peer's state, then flushes any field info that
		// was held back; sending with 0 leaves out own board and tally.
		requestFieldInfo();
		if (fieldInfoPending && listener != null && listener.isPersistent()) {
			sendFieldInfo(0);
		}
		fieldInfoPending = false;
	}

	public final void sendGreeting() {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "greeting");
			jsonObject.put("sid", connection.getSessionId());
			jsonObject.put("u", localUser.toJson());
			onJsonResponse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void onBack() {
		ActiveTargetHolder.setTarget(connection);
		// A live link is resumed in state 4; otherwise a new connection is started through begin.
		if (connection.isConnected()) {
			connection.setState(4);
			connection.resume();
		} else {
			begin();
		}
	}

	@Override
	public void onStop() {
		// After commitGame's close() the link is no longer connected: the fin still queued goes out.
		if (connection != null && connection.isConnected())
			connection.disconnect();
	}

	@Override
	public boolean isRunning() {
		return connection != null ? connection.isConnected() : false;
	}

	@Override
	public final void finish() {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "yourturn");
			jsonObject.put("sid", connection.getSessionId());
			// On yourturn the peer's onJsonReceived ends its turn with finishTurn.
			jsonObject.put("time", lastShotTime);
			onJsonResponse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			state = STATE_FAILED;
			if (listener != null)
				listener.onError(e, app.getResources().getString(
						R.string.errInitRemoteGame));
		}
	}

	@Override
	public final PlayerProfile getProfile() {
		return opponent;
	}

	@Override
	public final String getPlayerName() {
		// Placeholder text is returned until a greeting or fldinfo supplies the opponent.
		return opponent == null ? app.getResources().getString(
				R.string.remWaitUser) : opponent.name;
	}

	@Override
	public final GameSession getBoard() {
		return boardModel;
	}

	public void keepAlive() {
		if (connection != null) {
            connection.ping();
		}
	}

	@Override
	public final int getSlot() {
		// The slot is the peer's protocol version.
		return protocolVersion;
	}
}
