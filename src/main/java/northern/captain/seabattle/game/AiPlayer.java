package northern.captain.seabattle.game;

import java.util.ArrayList;

import northern.captain.seabattle.BattleMainView;
import northern.captain.seabattle.BattleSnapshot;
import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.GameController;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.Option;
import northern.captain.seabattle.model.Ship;
import northern.captain.seabattle.screens.BattleModule;
import northern.captain.tools.SettingsStore;

/**
 * Swaps two saved snapshots on one battle view. turnState is 0 before the first turn, -1 after
 * onAttackEnd and 1 after onAttackStart.
 */
public final class AiPlayer implements Runnable, GameInterface {

	/*package*/ BattleMainView view;
	private int turnState;
	SeabattleNC app;
	Match engine;
	BoardSwapState settings;

    GameController scoreMethod;
	BattleSnapshot current;
	BattleSnapshot playerA;
	BattleSnapshot playerB;

	private CompletionListener listener;

	public AiPlayer(SeabattleNC app, BoardSwapState settings) {
		this.turnState = 0;

		this.app = app;
		this.settings = settings;
	}

	public void setListener(CompletionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSunk(int x, int y, Ship ship) {

	}

	@Override
	public void onHit(int x, int y, Ship ship) {

	}

    @Override
	public void sendChat(String text) {

	}

	@Override
	public void send(Message2 msg) {

	}

	@Override
	public void setController(Match game) {
		engine = game;

		// Screen 74 must be a BattleModule, or the cast throws.
		view = ((BattleModule)app.getStateController().getScreen(74)).getBattleView();

		this.playerA = view.createViewHandle();
		this.playerA.savedPlayerA = settings.primaryBoard;
		playerA.savedLog = new ArrayList<>();
		playerA.savedMarks = (PlayerProfile) PlayerRegistry.getInstance().getOrCreate(settings.otherName);
		playerA.savedPlayerB = settings.secondaryBoard;

		this.playerB = view.createViewHandle();
		playerB.save();
	}


	@Override
	public void setBoard(GameSession session) {
	}

	@Override
	public void setCallback(Callback event) {
	}

	@Override
	public void save(SettingsStore settings) {
		if (playerA != null && playerA.savedShips != null) {
			settings.putInt("passScore", playerA.savedShips.getScore());
			settings.putInt("passTime", (int) playerA.savedShips.time);
			// scoreMethod is created in begin, so saving with a score present requires begin to have
			// run.
			scoreMethod.save(settings);
		}
		if (this.settings.otherName != null) {
			settings.putString("passName", this.settings.otherName);
		}
	}

	@Override
	public void load(SettingsStore settings) {
		this.settings.otherName = settings.getString("passName", this.settings.otherName);
		if (playerA != null) {
			if (playerA.savedShips == null) {
				playerA.savedShips = new Option();
			}
			playerA.savedShips.setScore(settings.getInt("passScore", 0));
			playerA.savedShips.time = settings.getInt("passTime", 0);
		}
		// flags are reset to 4 on each load. 8 is added while it is the second player's turn.
		this.settings.flags = 4;
		if (!this.settings.controller.isMyTurn()) {
			this.settings.flags |= 8;
		}
	}

	@Override
	public void resetGame(boolean newGame) {
		// Also creates the tally when none exists, even without newGame.
		if (newGame || playerA.savedShips == null) {
			playerA.savedShips = new Option();
			scoreMethod.start();
		}

		// Reset counters and attach player information again
		playerA.savedShips.reset();
		playerA.savedShips.setMoves(engine.getMoves());
		playerA.savedShips.setPlayer(playerA.savedMarks);
		playerA.savedShips.setSlot(getSlot());
	}


	@Override
	public void onMiss(int i, int j) {

	}

	@Override
	public String getPlayerName() {
		return playerA.savedMarks.name;
	}

	@Override
	public PlayerProfile getProfile() {
		return playerA.savedMarks;
	}

	@Override
	public void commitGame(boolean won) {
		if (won) {
			playerA.save();
			playerB.restore();
			// The view committed under the winner's own name; the first player's loss counts now.
			view.getProfile().recordMatch(0, engine.getGameType());
			playerA.savedShips.update(scoreMethod.boardBonus(engine, playerA.savedPlayerA, playerA.savedPlayerB));
			playerA.savedShips.setPlayer(playerA.savedMarks);
			engine.getTopTen().push(playerA.savedShips);
		}
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onAttackEnd() {
		// On the first start playerB is shown without notifying. Later starts hide it and report
		// false to the listener.
		if (turnState == 0) {
			turnState = -1;
			current = playerA;
			playerB.setViewVisible(true);
		} else {
			turnState = -1;
			current = playerB;
			playerB.setViewVisible(false);

			if (listener != null) {
				listener.onDone(false, this);
			}
		}
	}

	public void onResume() {
	}

	@Override
	public void finish() {
	}

	@Override
	public void onAttackStart() {
		// The first request swaps boards directly. While turnState is 1 further requests do
		// nothing until onAttackEnd sets it to -1.
		if (turnState == 0) {
			turnState = 1;
			this.current = playerA;
			run();
		} else if (turnState != 1) {
			turnState = 1;
			this.current = playerA;
			playerB.setViewVisible(false);
			if (listener != null) {
				listener.onDone(true, this);
			}
		}
	}

	public void onSurrender() {

	}

	@Override
	public int begin() {
        // Methods that use scoreMethod require begin to have run.
        scoreMethod = SeabattleNC.instance().getEnvironment().createScoreMethod("human");

		if (engine.isAutoStart()) {
			onAttackEnd();
		}

		return 1;
	}

	public void onPause() {
	}

	@Override
	public void reset() {

	}

	/**
	 * Saves the snapshot currently shown, restores the other one and flips current.
	 */
	@Override
	public void run() {
		// Save the shown board and restore the other one
		if (current == playerA) {
			playerB.save();
			playerA.restore();
			current = playerB;
		} else {
			playerA.save();
			playerB.restore();
			current = playerA;
		}
		playerB.setViewVisible(true);
	}

	@Override
	public boolean isRunning() {
		return false;
	}

	@Override
	public Option getTally() {
		return playerA.savedShips;
	}

	@Override
	public boolean isMyTurn() {
		return false;
	}

	@Override
	public int getSlot() {
		return app.slot;
	}

	@Override
	public GameSession getBoard() {
		return playerA.savedPlayerA;
	}
}
