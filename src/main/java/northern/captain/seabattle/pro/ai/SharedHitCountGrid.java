/*
 * A HitCountGrid for SharedShipStatistics whose scores are capped at 20. Cells stacked by ships of
 * every length therefore tie at 20, and cells off the board still score -1.
 */
package northern.captain.seabattle.pro.ai;

import northern.captain.seabattle.model.BoardSize;

/**
 * Hit count grid whose scores are capped at 20.
 */
public final class SharedHitCountGrid extends HitCountGrid {

    final SharedShipStatistics sharedOwner;

    public SharedHitCountGrid(SharedShipStatistics owner, BoardSize size) {
        super(owner, size);
        sharedOwner = owner;
    }

    @Override
    public final int score(int x, int y) {
        // For example, a count of 35 scores 20.
        return x >= 0 && x < this.width && y >= 0 && y < this.height ? Math.min(
            this.counts[x][y], 20) : -1;
    }
}
