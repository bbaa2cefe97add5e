package northern.captain.seabattle;

import northern.captain.seabattle.game.DefaultBoardSource;
import northern.captain.seabattle.game.DefaultPlayerBoard;
import northern.captain.seabattle.game.GameStatus;
import northern.captain.seabattle.game.PlayerBoard;
import northern.captain.seabattle.game.model.BoardSource;
import northern.captain.seabattle.ui.ChatScreen;
import northern.captain.seabattle.ui.GameEffects;
import northern.captain.seabattle.ui.GameOverScreen;
import northern.captain.seabattle.ui.GameScreen;
import northern.captain.seabattle.ui.HomeScreen;
import northern.captain.seabattle.ui.InterstitialScreen;
import northern.captain.seabattle.ui.LogoScreen;
import northern.captain.seabattle.ui.MainScreenManager;
import northern.captain.seabattle.ui.MenuScreen;
import northern.captain.seabattle.ui.PopupScreen;
import northern.captain.seabattle.ui.Renderer;
import northern.captain.seabattle.ui.ScreenManager;
import northern.captain.seabattle.ui.TutorialScreen;
import northern.captain.tools.ActivationManager;
import northern.captain.tools.Settings;

/**
 * Handle modules events.
 */
public class GameHost implements GameInterface {

	/**
	 * Public and mutable; any code can change it.
	 */
	public static String separator = "-";
	
	/**
	 * Parent activity to process shared settings.
	 */
	SeabattleNC activity;

	private GameEffects effects;

	private int tickCounter;

	private boolean makePlayable;

	int interstitialCounter;

	private Renderer renderer;

	@Override
	public BoardSource findBoard(String name) {
		// A fresh board source is returned on every call; the name is not used.
		return new DefaultBoardSource();
	}

	@Override
	public PlayerBoard getPlayerBoard(
			BoardInfo board) {
		return new DefaultPlayerBoard();	
	}

	@Override
	public ScreenManager getCurrentTurn() {
		return new MainScreenManager(activity);
	}

	@Override
	public void setCurrentTurn(ScreenManager turn) {
		// Screens are registered under fixed ids. The menu also needs the tutorial page, set
		// below.
		turn.setScreen(71,
				new GameScreen(turn, activity.screenHost));
		turn.setScreen(73,
				new PopupScreen(turn, activity.screenHost));
		turn.setScreen(74,
				new ChatScreen(turn, activity.screenHost));
		turn.setScreen(77,
				new InterstitialScreen(turn, activity.screenHost));
		turn.setScreen(75,
				new LogoScreen(turn, activity.screenHost));
		turn.setScreen(72,
				new HomeScreen(turn, activity.screenHost));
		turn.setScreen(81,
				new GameOverScreen(turn, activity.screenHost));

		MenuScreen menuScreen = new MenuScreen(
				turn, activity.screenHost);
		turn.setScreen(78,
				menuScreen);

		TutorialScreen page = new TutorialScreen(
				turn, activity.screenHost);
		turn.setScreen(80,
				page);
		menuScreen.setTutorial(page);
	}

	@Override
	public GameStatus getStatus() {
		// Always null.
		return null;
	}

	@Override
	public void addSettings(Settings settings) {
		settings.putBoolean("makeplayable", makePlayable);
	}

	@Override
	public void startGame() {
		tickCounter++;
		// With makePlayable set, this fires on the 33rd call and on every 183rd call. The effects
		// object is created once and reused.
		if (makePlayable && (tickCounter == 33 || tickCounter % 183 == 0)) {
			if (effects == null) {
				effects = new GameEffects();
			}
			effects.attach(activity);
			effects.prepare();
			effects.show();
		}
	}

	@Override
	public void showMessage(String message) {
        // "off" clears the flag. Any other string is passed to ActivationManager and sets it. Both
        // cases are saved at once.
        if (message.equals("off")) {
           makePlayable = false;
        } else {
           ActivationManager.getInstance().activate(message);
           makePlayable = true;
        }

        Settings settings = new Settings(activity.getBaseContext());
        addSettings(settings);
        ActivationManager.getInstance().saveSettings(settings);
        settings.commit();
	}

	@Override
	public void loadSettings(Settings firstTime) {
		// The current value is the default when the key is missing.
		makePlayable = firstTime.getBoolean("makeplayable", makePlayable);
	}

	@Override
	public void endGame() {
		interstitialCounter++;
		// Every 17th call while makePlayable is set.
		if (makePlayable && interstitialCounter % 17 == 0) { // show interstitial
			InterstitialDialog intersi = new InterstitialDialog(
					activity);
			intersi.show();
		}
	}

	@Override
	public Renderer getFleet() {
		return renderer;
	}
	
}
