/*
 * Adds up, for each board cell, how many recorded ship placements covered it, and serves those
 * counts as scores. ShipStatistics resets the grid, adds each record through addShip and sets
 * loadedLength so that the grid is only rebuilt for a different length. dump logs the grid one row
 * per line.
 */
package northern.captain.seabattle.pro.ai;

import java.lang.reflect.Array;
import java.util.logging.Level;
import java.util.logging.Logger;

import northern.captain.seabattle.game.Scorer;
import northern.captain.seabattle.model.BoardSize;

/**
 * Counts for each cell how many recorded ships covered it.
 */
public class HitCountGrid implements Scorer {

    final ShipStatistics owner;

    protected int[][] counts;

    protected int width;

    protected int height;

    int loadedLength;

    public HitCountGrid(ShipStatistics owner, BoardSize size) {
        this.owner = owner;
        // The array is indexed [x][y], with width as the first dimension.
        this.counts = (int[][])Array.newInstance(Integer.TYPE, new int[] { size.width,
            size.height });
        this.width = size.width;
        this.height = size.height;
        this.loadedLength = 0;
    }

    @Override
    public int score(int x, int y) {
        // Coordinates off the board score -1 instead of throwing, so callers that take a maximum
        // simply ignore them.
        return x >= 0 && x < this.width && y >= 0 && y < this.height ? this.counts[x][y] : -1;
    }

    public final void reset() {
        for (int x = 0; x < this.width; ++x) {
            for (int y = 0; y < this.height; ++y) {
                this.counts[x][y] = 0;
            }
        }
    }

    final void addShip(ShipRecord ship) {
        // Both ranges include their end values. A record reaching outside the grid throws
        // ArrayIndexOutOfBoundsException.
        for (int x = ship.startX; x <= ship.endX; ++x) {
            for (int y = ship.startY; y <= ship.endY; y++) {
                this.counts[x][y]++;
            }
        }
    }

    public final void dump() {
        for (int y = 0; y < this.height; ++y) {
            StringBuilder builder = new StringBuilder();
            for (int x = 0; x < this.width; ++x) {
                int value = this.counts[x][y];
                // Values below 10 get a leading zero so the columns line up. For example, 7 is
                // written as "07 ".
                if (value < 10) {
                    builder.append('0');
                }
                builder.append(value);
                builder.append(' ');
            }
            Logger.getLogger("ncgamestat").log(Level.INFO,
                "StatFld: " + builder.toString());
        }
    }
}
