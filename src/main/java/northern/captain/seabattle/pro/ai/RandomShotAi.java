package northern.captain.seabattle.pro.ai;

import northern.captain.seabattle.game.ShotStrategy;
import northern.captain.seabattle.model.Cell;

/**
 * Fallback strategy that shoots at random cells.
 */
public final class RandomShotAi extends ShotStrategy {

    protected int shotCount;

    protected int shotLimit;

    public RandomShotAi() {
        this.shotCount = 0;
        // Between 5 and 12 early shots re-roll flagged cells.
        this.shotLimit = this.random.nextInt(8) + 5;
    }

    /**
     * Returns a random cell, re-rolling cells with flag 2 during the first
     * shots while many cells are left.
     */
    @Override
    protected final Cell nextTarget() {
        refreshCells();
        Cell target;
        do {
            int ix = random.nextInt(cells.size());
            target = (Cell)cells.get(ix);
        } while (shotCount < shotLimit && target.hasFlag(2) && cells.size() > 50);
        // On an odd count a flagged pick gets one more roll, which may land on any cell, and it
        // counts as an extra shot.
        if (target.hasFlag(2) && shotCount % 2 != 0) {
            ++shotCount;
            int idx = random.nextInt(this.cells.size());
            target = (Cell)this.cells.get(idx);
        }
        ++shotCount;
        return target;
    }
}
