package northern.captain.seabattle.game;

import northern.captain.seabattle.model.Option;

/**
 * View of a game: match, session, busy state, interactivity and visibility.
 */
public interface GameView  {
	int getPlayerCount();
	void setMatch(Match match);
	void setBusy(boolean busy);
	void setInteractive(boolean interactive);
	void show();
	void hide();
	void refresh();
	GameSession getSession();
	boolean isActive();
	Option getOption();
}
