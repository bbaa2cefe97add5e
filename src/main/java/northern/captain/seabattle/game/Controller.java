package northern.captain.seabattle.game;

/**
 * Binds to a board; placeShips fills that board with the missing ships.
 */
public interface Controller {

	void setBoard(Board board);
	boolean placeShips();
}
