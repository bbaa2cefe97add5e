package northern.captain.seabattle.game;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.GameController;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.Option;
import northern.captain.seabattle.model.Ship;
import northern.captain.seabattle.pro.BoardTask;
import northern.captain.seabattle.pro.ai.HighRangeRule;
import northern.captain.seabattle.pro.ai.LowRangeRule;
import northern.captain.seabattle.pro.ai.MidRangeRule;
import northern.captain.tools.JsonStore;
import northern.captain.tools.SettingsStore;

import org.json.JSONObject;

/**
 * Computer player that runs its work on its own HandlerThread. Requests are queued as Messages,
 * and senders block on ready until the worker's handler exists.
 */
public final class AndroidPlayer extends HandlerThread implements GameInterface {

	/**
	 * Opened only in onLooperPrepared, after messageHandler is assigned. Every sender blocks on it
	 * first, so none sees a null handler.
	 */
	private ConditionVariable ready = new ConditionVariable();

	GameListener shooter;

	Match game;
	/*package*/ GameSession targetBoard;
	/*package*/ TurnController controller;

	Generator[] strategies = new Generator[]{
			new LowRangeRule(), new MidRangeRule(),
			new HighRangeRule(), new ThresholdRule()};

	private static AndroidPlayer instance = null;

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static AndroidPlayer getInstance() {
		if (instance == null) {
			instance = new AndroidPlayer();
		}
		return instance;
	}

	public static GameListener createShooter() {
		SeabattleNC app = SeabattleNC.instance();
		return app.getEnvironment().createShooter(app.getBoardState());
	}

	private PlayerProfile profile;

	private AndroidPlayer() {
		super("andplayer");
		profile = new DeviceProfile();
		uiHandler = new UiHandler(this);

		scoreMethod = SeabattleNC.instance().getEnvironment().createScoreMethod("android");
        controller = SeabattleNC.instance().getEnvironment().getShipStatistics();
	}

	/**
	 * Handles messages delivered to the UI thread.
	 */
	static void handleUiMessage(AndroidPlayer player, Message message) {
		switch (message.what) {
			case 1:
				// A shot asked for before a restart may come after the turn has passed: it is dropped.
				if (player.game.getCurrentSlot() == player)
				player.game.shoot(message.arg1, message.arg2);
				break;
			case 10004:
				((BoardTask) message.obj).complete();
				break;
			default:
				break;
		}
	}

	/**
	 * Handles messages on the player's worker thread.
	 */
	static void handleWorkerMessage(AndroidPlayer player, Message message) {
		// Pause before handling each request
		try {
			// Each worker message waits one second before it is handled, so board generation and
			// queued tasks are delayed by it too.
			Thread.sleep(1000L);
		} catch (InterruptedException e) {}
		switch (message.what) {
			case 2: {
				// When the match is over the reply carries what 6. Otherwise the shooter fills the
				// reply. The UI handler treats what 1 as a shot at arg1, arg2.
				Message reply = Message.obtain();
				if (player.targetBoard.isFleetSunk()) {
					reply.what = 6;
				} else {
					player.shooter.chooseShot(reply);
				}
				player.uiHandler.sendMessage(reply);
				break;
			}
			case 10001:
				if (player.controller != null) {
					player.controller.startTurn();
				}
				break;
			case 10002:
				if (player.controller != null) {
					player.controller.endTurn();
				}
				break;
			case 10003: {
				int strategyIndex = message.arg1;
				BoardCallback listener = (BoardCallback) message.obj;
				SeabattleNC.createField("enemyfield",
						new FieldLayout(SeabattleNC.instance().getBaseContext()));
				Generator strategy = player.strategies[strategyIndex];
				Board best = SeabattleNC.createField("enemyfield",
						new FieldLayout(SeabattleNC.instance().getBaseContext()));
				Board candidate = SeabattleNC.createField("enemyfield",
						new FieldLayout(SeabattleNC.instance().getBaseContext()));
				ShipPlacer placer = new ShipPlacer();
				long startTime = System.currentTimeMillis();
				// best and candidate are swapped rather than copied, so each attempt reuses the
				// same two boards.
				int bestValue = strategy.init(placer.random);
				long now;
				// Keep placing random fleets for up to two seconds, holding the best one
				do {
					now = System.currentTimeMillis();
					candidate.start();
					placer.setBoard(candidate);
					placer.placeShips();
					int value = candidate.countEmptyCells();
					if (strategy.beats(bestValue, value)) {
						bestValue = value;
						Board swap = best;
						best = candidate;
						candidate = swap;
					}
				} while (now - startTime < 2000L && strategy.accepts(bestValue));
				// The placement marks around the ships are cleared, so the human cannot see the fleet's
				// outline. Called on the worker thread, not the UI thread.
				best.clearBlockedMarks();
				listener.onResult(best);
				break;
			}
			case 10004: {
				BoardTask task = (BoardTask) message.obj;
				task.prepare();
				task.execute();
				// prepare and execute run here on the worker; complete runs later on the UI
				// thread.
				Message result = player.uiHandler.obtainMessage(10004, task);
				player.uiHandler.sendMessage(result);
				break;
			}
			case 10005:
				((BoardTask) message.obj).process();
				break;
			default:
				break;
		}
	}

	public AndroidPlayer attachShooter(GameListener shooter) {
		this.shooter = shooter;
		// A shot still asked for on the last field is chosen there until setBoard binds the new one.
		if (targetBoard != null)
			shooter.bindMatch(targetBoard);

		// Start a fresh result for the match
		this.tally = new Option();
		this.tally.setPlayer(profile);
		this.tally.setOpponent(profile);
		return this;
	}

	@Override
	public void setBoard(GameSession session) {
		targetBoard = session;
		shooter.bindMatch(session);
		// Replace any earlier registration
		session.removeListener(shooter);
		session.removeListener(this);
		session.addListener(shooter);
		session.addListener(this);
	}

	@Override
	public PlayerProfile getProfile() { return profile; }

	@Override
	public void send(Message2 msg) {
	}

	@Override
	public void sendChat(String text) {}

	@Override
	public int begin() {
		// Repeat starts are ignored. block waits until the looper is prepared.
		start();
		ready.block();
		messageHandler.sendEmptyMessage(10001);
		return 1;
	}

	@Override
	public void commitGame(boolean won) {
		if (won) {
			tally.clear();
			tally.update(scoreMethod.boardBonus(game, targetBoard, game.getSessionB()));
			game.getTopTen().push(tally);
		}
	}

	@Override
	public Option getTally() {
		return tally;
	}

	private Option tally;
	private GameController scoreMethod;

	@Override
	public boolean isMyTurn() {
		return false;
	}

	@Override
	public String getPlayerName() {
		return profile.name;
	}

	@Override
	public void onAttackEnd() {
	}

	@Override
	public void reset() {

	}

	public void onPause() {

	}

	public void onResume() {
	}

	@Override
	public void finish() {
	}

	@Override
	public void onStop() {
	}

	public void onSurrender() {
	}

	/**
	 * Asks the player to make its next move.
	 */
	@Override
	public void onAttackStart() {
		this.tally.clear();
		ready.block();
		messageHandler.sendEmptyMessage(2);
	}

	/**
	 * Records the result of a missed shot.
	 */
	@Override
	public void onMiss(int i, int j) {
		tally.update(scoreMethod.scoreMiss());
	}

	public void queueBoard(BoardTask task) {
		this.ready.block();
		Message msg = this.messageHandler.obtainMessage(10004, task);
		this.messageHandler.sendMessage(msg);
	}

	public Handler getUiHandler() {
		return uiHandler;
	}

	Handler uiHandler;
	private Handler messageHandler;

	public final void queueSubmit(BoardTask task) {
		ready.block();

		Message msg = messageHandler.obtainMessage(10005, task);
		messageHandler.sendMessage(msg);
	}

	/**
	 * Generates an enemy board on the worker thread with the given strategy.
	 */
	public final void queueChallenge(int strategy, BoardCallback listener) {
		start();
		ready.block();

		Message msg = messageHandler.obtainMessage(10003, strategy, 0, listener);
		messageHandler.sendMessage(msg);
	}

	@Override
	protected void onLooperPrepared() {
		// Built here so it uses this thread's looper. ready opens only after this assignment.
		messageHandler = new MessageHandler(this);
		ready.open();
		if (controller != null) {
			controller.startTurn();
		}

		// VerifyTask runs 13 s after the looper is ready.
		messageHandler.postDelayed(new VerifyTask(this), 13 * 1000);
	}

	@Override
	public synchronized void start() {
		if (!isAlive())
			super.start();
	}

	@Override
	public boolean isRunning() {
		return isAlive();
	}

	@Override
	public void setController(Match game) {
		this.game = game;
	}

	@Override
	public void save(SettingsStore settings) {
		if (profile != null) {
			// Saved under "anduser.dat", the same key load reads.
			JsonStore store = new JsonStore(settings, "anduser.dat");
			store.save(profile.toJson());
            if (controller != null) {
                controller.save(settings);
            }
            if (scoreMethod != null) {
                scoreMethod.save(settings);
            }
		}
	}

	@Override
	public void load(SettingsStore settings) {
		JsonStore store = new JsonStore(settings, "anduser.dat");
		JSONObject profile = store.load();
		// When nothing is stored, the current profile is kept.
		if (profile != null) {
			this.profile.fromJson(profile);
		}
        if (scoreMethod != null) {
            scoreMethod.load(settings);
        }
	}

	@Override
	public void setCallback(Callback task) {

	}

	@Override
	public int getSlot() {
		return SeabattleNC.instance().slot;
	}

	@Override
	public GameSession getBoard() {
		return targetBoard;
	}


	@Override
	public void resetGame(boolean newGame) {
		// Without newGame the existing tally is reused, so attachShooter or an earlier new game
		// must have created it. game must be set through setController.
		if (newGame) {
			this.tally = new Option();
			scoreMethod.start();
		}

		// Reset counters and attach player information again
		this.tally.reset();
		this.tally.setMoves(game.getMoves());
		this.tally.setPlayer(profile);
		this.tally.setSlot(getSlot());
	}

	@Override
	public void onSunk(int x, int y, Ship ship) {
		tally.update(scoreMethod.scoreHit(ship, targetBoard));
		if (controller != null) {
			controller.onShipSunk(ship);
		}
	}


	@Override
	public void onHit(int x, int y, Ship ship) {
		tally.update(scoreMethod.scoreHit(ship, targetBoard));
	}
}
