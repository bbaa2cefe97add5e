/*
 * Checked exception extended by the connection, fleet, session and timeout exceptions here.
 */
package northern.captain.seabattle.game;

public class GameException extends Exception  {

	public GameException() { }
	public GameException(String msg) {
		super(msg);
	}
}
