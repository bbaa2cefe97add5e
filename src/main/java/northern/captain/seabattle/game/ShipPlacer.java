/*
 * Fills a Board with a random fleet. placeShips takes the per-length counts from Ship.initCounts,
 * subtracts the ships already on the board, then goes from the longest length down, drawing a
 * random orientation and cell for each ship until board.canPlace accepts it. The Random is public
 * and seeded from the clock.
 */
package northern.captain.seabattle.game;

import java.util.List;
import java.util.Random;

import northern.captain.seabattle.model.PlacedShip;
import northern.captain.seabattle.model.Ship;

public final class ShipPlacer implements Controller {
    public Random random;

    private int[] shipCounts;

    private Board board;

    public ShipPlacer() {
        shipCounts = new int[Ship.TYPE_COUNT];
        random = new Random(System.currentTimeMillis());
    }

    public ShipPlacer(Board board) {
        shipCounts = new int[Ship.TYPE_COUNT];
        this.board = board;
        random = new Random(System.currentTimeMillis());
    }

    @Override
    public void setBoard(Board board) {
        this.board = board;
    }

    @Override
    public boolean placeShips() {
        int j = 0;

        // Reset the counts and remove pre-placed ships
        while (j < shipCounts.length) {
            shipCounts[j++] = 0;
        }
        Ship.initCounts(shipCounts);

        // Counts are indexed by ship length; a length with more pre-placed ships than its count
        // goes below zero, and the while below skips it.
        for (Ship ship: (List<Ship>) board.getShips()) {
            shipCounts[ship.getLength()]--;
        }

        Ship ship;
        int x, y, width = board.getWidth(), height = board.getHeight(), dir;
        for (int i = Ship.TYPE_COUNT - 1; i >= Ship.MIN_TYPE; i--) {
            while (shipCounts[i] > 0) {
                // Randomize direction first and then position
                dir = random.nextBoolean() ? 1 : 2;
                ship = new PlacedShip(i, dir);
                do {
                    x = random.nextInt(width);
                    y = random.nextInt(height);
                    if (board.canPlace(ship, x, y)) {
                        break;
                    } else if (i == 1) {
                        continue;
                    }
                    // Try opposite direction
                    ship.setOrientation(ship.getOrientation() == 1 ? 2 : 1);
                    if (board.canPlace(ship, x, y)) {
                        break;
                    }
                } while (true);
                shipCounts[i]--;
            }
        }
        // Returns false whatever was placed.
        return false;
    }


}
