/*
 * Ship placement board: places, tests and removes ships, transforms layouts, checks for touching
 * ships, counts empty cells and marks neighbours.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.model.Ship;

public interface Board extends GameSession {

	boolean placeShip(Ship s, int x, int y);

	boolean canPlace(Ship s, int x, int y);

	void removeShip(Ship s);

	Board applyTransform(ShipTransform mod);

	boolean hasTouchingShips();

	int countEmptyCells();

	void markShipNeighbors();
}
