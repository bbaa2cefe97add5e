/*
 * Checked GameException subtype carrying an optional message.
 */
package northern.captain.seabattle.game;

public final class TimeoutException extends GameException {

	public TimeoutException() { }
	public TimeoutException(String msg) {
		super(msg);
	}
}
