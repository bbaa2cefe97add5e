package northern.captain.seabattle.game;

import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;

/**
 * Receives a connection's text, messages, input state, errors and connect notice.
 */
public interface Callback {
	void showText(String text);
	void onTextMessage(PlayerProfile sender, String text);
	void onMessage(PlayerProfile sender, Message2 msg);
	void onTurnReady(boolean enabled);
	void onError(Exception error, String text);
	void onConnected();
	boolean isPersistent();
}
