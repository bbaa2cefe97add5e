/*
 * Supplies the game's pluggable parts to SeabattleNC: score methods, an AI shooter chosen by
 * level, a state controller, the screen table, a single SailorPanel and the shared ship
 * statistics. Two counters, bumped by startGame and endGame, decide when delayed check tasks are
 * posted to TaskDispatcher. A needProcess flag is set by showMessage and written out at once
 * together with the market link. load and save move that flag under the key "needprocess".
 */
package northern.captain.seabattle.pro;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.GameInterface;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.AdaptiveScoreMethod;
import northern.captain.seabattle.game.GameListener;
import northern.captain.seabattle.game.ShooterStrategy;
import northern.captain.seabattle.game.TurnController;
import northern.captain.seabattle.model.GameController;
import northern.captain.seabattle.pro.ai.DelayedTargetHunter;
import northern.captain.seabattle.pro.ai.RandomShotAi;
import northern.captain.seabattle.pro.ai.SharedShipStatistics;
import northern.captain.seabattle.pro.webrival.EnemyFieldScreen;
import northern.captain.seabattle.pro.webrival.PlayerStartScreen;
import northern.captain.seabattle.pro.webrival.ProStateManager;
import northern.captain.seabattle.pro.webrival.SailorProfilePage;
import northern.captain.seabattle.pro.webrival.WebRivalsScreen;
import northern.captain.seabattle.screens.BattleModule;
import northern.captain.seabattle.screens.FieldEditorScreen;
import northern.captain.seabattle.screens.GameTypeScreen;
import northern.captain.seabattle.screens.HelpScreen;
import northern.captain.seabattle.screens.MainMenuScreen;
import northern.captain.seabattle.screens.SailorPanel;
import northern.captain.seabattle.screens.StateController;
import northern.captain.seabattle.screens.TopScoreScreen;
import northern.captain.seabattle.screens.TopTenScreen;
import northern.captain.seabattle.screens.WinScreen;
import northern.captain.seabattle.screens.YouLostScreen;
import northern.captain.seabattle.server.BaseConnection;
import northern.captain.tools.MarketLink;
import northern.captain.tools.SettingsStore;
import northern.captain.tools.TaskDispatcher;

public final class SeabattleEnvironment implements GameInterface {

	SeabattleNC app;

	public SeabattleEnvironment(SeabattleNC seabattleNC) {
		this.app = seabattleNC;
	}

	/**
	 * Counts startGame calls; startGame resets it to 221 or 683 at each check point, so it stays
	 * at or below 1366.
	 */
	private int count = 0;
	/**
	 * Starts false, is read and written by load and save, and is set to true only by showMessage.
	 */
	private boolean needProcess = false;

	@Override
	public final GameController createScoreMethod(String session) {
		return new AdaptiveScoreMethod(session);
	}

	@Override
	public final GameListener createShooter(BoardSwapState state) {
		GameListener res;
		// Picks the AI from state.aiLevel: 0 uses RandomShotAi, 2 uses DelayedTargetHunter, and 1
		// or any other value, negative ones too, uses ShooterStrategy.
		switch (state.aiLevel) {
		case 0:
			res = new RandomShotAi();
			break;
		case 1:
			res = new ShooterStrategy();
			break;
		case 2:
			res = new DelayedTargetHunter();
			break;
		default:
			res = new ShooterStrategy();
			break;
		}
		return res;
	}

	/**
	 * Created with the environment and returned by every getSailorPanel call, so all callers share
	 * one panel.
	 */
	private SailorPanel session = new SailorPanel();

	@Override
	public final StateController createStateController() {
		// Returns a new ProStateManager on each call.
		return new ProStateManager(app);
	}

	@Override
	public final void registerScreens(StateController sm) {
		// each screen is registered under its numeric id
		sm.setScreen(71,
				new MainMenuScreen(sm, app.getBoardState()));
		sm.setScreen(73,
				new FieldEditorScreen(sm, app.getBoardState()));
		sm.setScreen(74, new BattleModule(sm, app.getBoardState()));
		sm.setScreen(77, new YouLostScreen(sm, app.getBoardState()));
		sm.setScreen(75, new WinScreen(sm, app.getBoardState()));
		sm.setScreen(72, new GameTypeScreen(sm,
				app.getBoardState()));
		sm.setScreen(81, new HelpScreen(sm, app.getBoardState()));

		sm.setScreen(83, new EnemyFieldScreen(sm, app.getBoardState()));
		sm.setScreen(84, new SailorProfilePage(sm, app.getBoardState()));
		sm.setScreen(85, new WebRivalsScreen(sm, app.getBoardState()));
		sm.setScreen(86, new PlayerStartScreen(sm, app.getBoardState()));

		// TopTenScreen gets the TopScoreScreen as its controller, so both are kept in locals and
		// linked after they are registered.
		TopTenScreen topTen = new TopTenScreen(sm, app.getBoardState());
		sm.setScreen(78, topTen);
		TopScoreScreen topScore = new TopScoreScreen(sm, app.getBoardState());
		sm.setScreen(80, topScore);
		topTen.setController(topScore);
	}

	@Override
	public final void load(SettingsStore settings) {
		// The current value is the default, so a store without the key leaves the flag unchanged.
		needProcess = settings.getBoolean("needprocess", needProcess);
	};

	@Override
	public final void save(SettingsStore settings) {
		settings.putBoolean("needprocess", needProcess);
	};

	@Override
	public final void showMessage(String title) {
		MarketLink.getInstance().setMarketLink(title);
		// Raised before saving so the stored copy holds true.
		this.needProcess = true;
		// A fresh store on the base context; saveNow writes the flag and the market link at once
		// instead of waiting for the next regular save.
		SettingsStore settings = new SettingsStore(app.getBaseContext());
		this.save(settings);
		MarketLink.getInstance().save(settings);
		settings.saveNow();
	};

	/**
	 * Counted by endGame; only its first increment triggers anything.
	 */
	int startCount = 0;

	@Override
	public final void startGame() {
		// Every call counts; a check can only happen when the count reaches 221, or a multiple of
		// 683 above 683.
		count++;
		// From 0, the first match is the 221st call. 683 itself never matches, since it is neither
		// 221 nor above 683. After either reset the next match is 1366: from 221 that is 1145
		// calls later, and from 683 it is 683 calls later.
		if (((count == 221 || (count % 683) == 0)) && (count <= 221 || (count > 683))) {
			// When checkNetwork returns 0, a check task is posted to run after 5500 ms and the
			// count drops to 221. Any other result posts nothing and sets the count to 683, so the
			// next attempt comes sooner.
			if (BaseConnection.checkNetwork(SeabattleNC.instance()) == 0) {
				TaskDispatcher.getInstance().postDelayedCheck(
						TaskDispatcher.getInstance().createCheckTask(), 5500);
				count = 221;
			} else {
				count = 683;
			}
		}
	}

	@Override
	public final void endGame() {
		startCount++;
		// Only the first endGame call posts a check task, delayed by 7300 ms; later calls just
		// keep counting.
		if (startCount == 1) {
			TaskDispatcher.getInstance()
					.postDelayedCheck(TaskDispatcher.getInstance().createCheckTask(), 7300);
		}
	}

	@Override
	public final SailorPanel getSailorPanel() {
		return session;
	}

	@Override
	public final TurnController getShipStatistics() {
		return SharedShipStatistics.getInstance();
	}

}
