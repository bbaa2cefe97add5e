package northern.captain.tools;

import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.ResponseListener;

/**
 * A link to the remote side of a game (web server session or Bluetooth socket), as RemoteOpponent
 * drives it.
 */
public interface Connection extends ActiveTarget {

	long getSessionId();

	void setSessionId(long sessionId);

	void setDelay(int delay);

	void setState(int state);

	void setListener(ResponseListener listener);

	void setProfile(PlayerProfile info);

	void startThreads();

	void connect();

	void disconnect();

	void resume();

	void ping();

	void close();

	boolean isConnected();
}
