/*
 * Supplies the game's factory objects and its screen table, and shows an effects display and an
 * interstitial dialog only while the persisted makePlayable flag is set. registerScreens maps
 * integer ids to screen objects, each built from the activity's board state, and links the top-ten
 * screen to the top-score page. showMessage sets the flag, writes it through save and flushes the
 * settings store; load reads it back. startGame and endGame each increment their own counter and
 * show something only on certain counts.
 */
package northern.captain.seabattle;

import northern.captain.seabattle.game.GameListener;
import northern.captain.seabattle.game.ShooterStrategy;
import northern.captain.seabattle.game.SimpleScoreMethod;
import northern.captain.seabattle.game.TurnController;
import northern.captain.seabattle.model.GameController;
import northern.captain.seabattle.screens.BattleModule;
import northern.captain.seabattle.screens.FieldEditorScreen;
import northern.captain.seabattle.screens.GameStateManager;
import northern.captain.seabattle.screens.GameTypeScreen;
import northern.captain.seabattle.screens.HelpScreen;
import northern.captain.seabattle.screens.MainMenuScreen;
import northern.captain.seabattle.screens.SailorPanel;
import northern.captain.seabattle.screens.StateController;
import northern.captain.seabattle.screens.TopScoreScreen;
import northern.captain.seabattle.screens.TopTenScreen;
import northern.captain.seabattle.screens.WinScreen;
import northern.captain.seabattle.screens.YouLostScreen;
import northern.captain.seabattle.ui.GameEffects;
import northern.captain.tools.ActivationManager;
import northern.captain.tools.SettingsStore;

/**
 * Handle modules events.
 */
public class GameHost implements GameInterface {

	public static String separator = "-";
	
	/**
	 * Parent activity to process shared settings.
	 */
	SeabattleNC activity;

	/**
	 * Created on the first qualifying startGame call and reused after that.
	 */
	private GameEffects effects;

	/**
	 * Counts startGame calls and is never reset here, so the schedule runs on across games.
	 */
	private int tickCounter;

	private boolean makePlayable;

	/**
	 * Counts endGame calls and, like tickCounter, is never reset here.
	 */
	int interstitialCounter;

	private SailorPanel renderer;

	@Override
	public GameController createScoreMethod(String name) {
		// The name is ignored, so every call gets a new SimpleScoreMethod.
		return new SimpleScoreMethod();
	}

	@Override
	public GameListener createShooter(
			BoardSwapState board) {
		// The board argument is ignored, so every call returns a fresh ShooterStrategy.
		return new ShooterStrategy();	
	}

	@Override
	public StateController createStateController() {
		return new GameStateManager(activity);
	}

	@Override
	public void registerScreens(StateController turn) {
		// Each id is the key the state controller uses to find a screen, and every screen shares
		// the same controller and board state.
		turn.setScreen(71,
				new MainMenuScreen(turn, activity.getBoardState()));
		turn.setScreen(73,
				new FieldEditorScreen(turn, activity.getBoardState()));
		turn.setScreen(74,
				new BattleModule(turn, activity.getBoardState()));
		turn.setScreen(77,
				new YouLostScreen(turn, activity.getBoardState()));
		turn.setScreen(75,
				new WinScreen(turn, activity.getBoardState()));
		turn.setScreen(72,
				new GameTypeScreen(turn, activity.getBoardState()));
		turn.setScreen(81,
				new HelpScreen(turn, activity.getBoardState()));

		TopTenScreen menuScreen = new TopTenScreen(
				turn, activity.getBoardState());
		turn.setScreen(78,
				menuScreen);

		TopScoreScreen page = new TopScoreScreen(
				turn, activity.getBoardState());
		turn.setScreen(80,
				page);
		// Runs after both screens exist, so the top-ten screen is linked to the page registered
		// under id 80.
		menuScreen.setController(page);
	}

	@Override
	public TurnController getShipStatistics() {
		return null;
	}

	@Override
	public void save(SettingsStore settings) {
		// The key must match the one read in load.
		settings.putBoolean("makeplayable", makePlayable);
	}

	@Override
	public void startGame() {
		tickCounter++;
		// With the flag set, this fires on the 33rd call and then on every multiple of 183 (the
		// 183rd, 366th and so on), so the 33rd call fires only once.
		if (makePlayable && (tickCounter == 33 || tickCounter % 183 == 0)) {
			if (effects == null) {
				effects = new GameEffects();
			}
			// The activity is attached again before every prepare and show, even when the effects
			// object is reused.
			effects.attach(activity);
			effects.prepare();
			effects.show();
		}
	}

	@Override
	public void showMessage(String message) {
        // Only the exact string "off" clears the flag; any other string is handed to
        // ActivationManager and sets it. A null message throws NullPointerException at equals.
        if (message.equals("off")) {
           makePlayable = false;
        } else {
           ActivationManager.getInstance().activate(message);
           makePlayable = true;
        }

        // Both writes go into the store before saveNow persists it: the flag through save, then
        // the ActivationManager settings.
        SettingsStore settings = new SettingsStore(activity.getBaseContext());
        save(settings);
        ActivationManager.getInstance().saveSettings(settings);
        settings.saveNow();
	}

	@Override
	public void load(SettingsStore firstTime) {
		// The current value is the default, so a missing key leaves the in-memory flag unchanged.
		makePlayable = firstTime.getBoolean("makeplayable", makePlayable);
	}

	@Override
	public void endGame() {
		interstitialCounter++;
		// With the flag set, the dialog appears on the 17th, 34th, 51st call and so on.
		if (makePlayable && interstitialCounter % 17 == 0) { // show interstitial
			InterstitialDialog intersi = new InterstitialDialog(
					activity);
			intersi.show();
		}
	}

	@Override
	public SailorPanel getSailorPanel() {
		return renderer;
	}
	
}
