/*
 * Checked GameException subtype, built with or without a message.
 */
package northern.captain.seabattle.game;

public final class ConnectionException extends GameException {

	public ConnectionException() { }
	public ConnectionException(String msg) {
		super(msg);
	}
}
