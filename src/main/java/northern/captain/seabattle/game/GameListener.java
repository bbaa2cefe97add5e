package northern.captain.seabattle.game;

import android.os.Message;

import northern.captain.seabattle.model.BoardListener;

/**
 * Board listener that is bound to the board it fires at and fills a shot Message.
 */
public interface GameListener extends BoardListener {
	public void bindMatch(GameSession session);
	void chooseShot(Message msg);
}
