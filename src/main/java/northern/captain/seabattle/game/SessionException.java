/*
 * Checked GameException subtype, with or without a message.
 */
package northern.captain.seabattle.game;

public final class SessionException extends GameException {

	public SessionException() { }
	public SessionException(String msg) {
		super(msg);
	}
}
