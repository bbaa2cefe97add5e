package northern.captain.seabattle.game;

import android.os.Message;

import northern.captain.seabattle.model.BoardListener;

/**
 * Board listener that also receives the session and Android messages.
 */
public interface GameListener extends BoardListener {
	public void onSession(GameSession session);
	void onMessage(Message msg);
}
