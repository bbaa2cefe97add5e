package northern.captain.seabattle.game;

import northern.captain.seabattle.model.BoardListener;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.Option;
import northern.captain.tools.Persistable;

/**
 * A player endpoint that sends messages, holds match, board, callback and profile, and has begin,
 * turn start and end, stop and the end-of-game commit.
 */
public interface GameInterface extends BoardListener, GameView, Persistable {
	void send(Message2 message);
	void sendChat(String text);
	void setController(Match match);
	void setBoard(GameSession session);
	GameSession getBoard();
	void setCallback(Callback callback);
	String getPlayerName();
	PlayerProfile getProfile();
	Option getTally();
	int begin();
	void resetGame(boolean newGame);
	void commitGame(boolean won);
	void reset();
	void onStop();
	boolean isRunning();
	int getSlot();
}
