package northern.captain.seabattle.game;

/**
 * Binds to a board; isAttached reports whether that binding exists.
 */
public interface Controller {

	void attach(Board board);
	boolean isAttached();
}
