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
 * onStart and 1 after requestNextMove.
 */
public final class AiPlayer implements Runnable, GameInterface {

	/*package*/ BattleMainView view;
	private int turnState;
	SeabattleNC app;
	Match engine;
	BoardSwapState settings;

    GameController board;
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
	public void onHit(int i, int j, Ship state) {

	}

	@Override
	public void onSunk(int i, int j, Ship state) {

	}

    @Override
	public void onChat(String text) {

	}

	@Override
	public void onReject(Message2 msg) {

	}

	@Override
	public void setEngine(Match game) {
		engine = game;

		// Screen 74 must be a BattleModule, or the cast throws.
		view = ((BattleModule)app.getScreens().getScreen(74)).getBattleView();

		this.playerA = view.createViewHandle();
		this.playerA.savedPlayerA = settings.primaryBoard;
		playerA.savedLog = new ArrayList<>();
		playerA.savedMarks = (PlayerProfile) PlayerRegistry.getInstance().getPlayer(settings.otherName);
		playerA.savedPlayerB = settings.secondaryBoard;

		this.playerB = view.createViewHandle();
		playerB.save();
	}


	@Override
	public void bindMatch(GameSession session) {
	}

	@Override
	public void onEvent(Callback event) {
	}

	@Override
	public void saveState(SettingsStore settings) {
		if (playerA != null && playerA.savedShips != null) {
			settings.putInt("passScore", playerA.savedShips.getScore());
			settings.putInt("passTime", (int) playerA.savedShips.time);
			// board is created in begin, so saving with a score present requires begin to have
			// run.
			board.saveState(settings);
		}
		if (this.settings.otherName != null) {
			settings.putString("passName", this.settings.otherName);
		}
	}

	@Override
	public void loadState(SettingsStore settings) {
		this.settings.otherName = settings.getString("passName", this.settings.otherName);
		if (playerA != null) {
			if (playerA.savedShips == null) {
				playerA.savedShips = new Option();
			}
			playerA.savedShips.setScore(settings.getInt("passScore", 0));
			playerA.savedShips.time = settings.getInt("passTime", 0);
		}
		// flags are reset to 4 on each load. 8 is added while the controller is not done.
		this.settings.flags = 4;
		if (!this.settings.controller.isDone()) {
			this.settings.flags |= 8;
		}
	}

	@Override
	public void resetGame(boolean importName) {
		// Also creates the tally when none exists, even without importName.
		if (importName || playerA.savedShips == null) {
			playerA.savedShips = new Option();
			board.start();
		}

		// Reset counters and attach player information again
		playerA.savedShips.reset();
		playerA.savedShips.setPlayerCount(engine.getPlayerCount());
		playerA.savedShips.setProfile(playerA.savedMarks);
		playerA.savedShips.setSlot(engine.getSlotInfo().getId());
	}


	@Override
	public void onMiss(int i, int j) {

	}

	@Override
	public String getName() {
		return playerA.savedMarks.name;
	}

	@Override
	public PlayerProfile getProfile() {
		return playerA.savedMarks;
	}

	@Override
	public void commitGame(boolean importName) {
		if (importName) {
			playerA.save();
			playerB.restore();
			playerA.savedShips.setResult(board.placeShips(engine, playerA.savedPlayerA, playerA.savedPlayerB));
			playerA.savedShips.setProfile(playerA.savedMarks);
			engine.getQueue().push(playerA.savedShips);
		}
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onStart() {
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

	@Override
	public void onResume() {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void requestNextMove() {
		// The first request swaps boards directly. While turnState is 1 further requests do
		// nothing until onStart sets it to -1.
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

	@Override
	public void onSurrender() {

	}

	@Override
	public int begin() {
        // Methods that use board require begin to have run.
        board = SeabattleNC.getInstance().getFactory().createController("human");

		if (engine.isFinished()) {
			onStart();
		}

		return 1;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onReset() {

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
	public boolean isHuman() {
		return false;
	}

	@Override
	public int getSlot() {
		return app.slot;
	}

	@Override
	public GameSession getMatch() {
		return playerA.savedPlayerA;
	}
}
