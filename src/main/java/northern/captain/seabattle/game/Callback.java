package northern.captain.seabattle.game;

import northern.captain.seabattle.model.Message2;

/**
 * Outgoing channel for text, requests, busy state, errors and closing.
 */
public interface Callback {

	void showText(String text);
	void send(ResponseListener listener, String cli);
	void send(ResponseListener listener, Message2 msg);
	void setBusy(boolean isBusy);
	void onError(Exception tools, String address);
	void close();

	boolean isClosed();
}
