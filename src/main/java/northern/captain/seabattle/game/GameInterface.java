package northern.captain.seabattle.game;

import northern.captain.seabattle.model.BoardListener;
import northern.captain.seabattle.model.Message2;
import northern.captain.tools.Persistable;

/**
 * A player endpoint that sends messages, holds session, callback and profile, and has begin,
 * pause, resume, stop and sync.
 */
public interface GameInterface extends BoardListener, GameView, Persistable {
	void sendMessage(Message2 message);
	void setSession(GameSession session);
	void setCallback(Callback callback);
	void setPlayerName(String name);
	String getName();
	PlayerProfile getProfile();
	void begin();
	void pause();
	void resume();
	void stop();
	void sync();
	boolean isConnected();
	int getState();
}
