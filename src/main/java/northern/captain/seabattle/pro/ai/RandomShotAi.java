package northern.captain.seabattle.pro.ai;

import northern.captain.seabattle.game.ShooterStrategy;
import northern.captain.seabattle.model.Cell;

/**
 * Fallback strategy that shoots at random candidates.
 */
public final class RandomShotAi extends ShooterStrategy {

    protected int shotCount;

    protected int shotLimit;

    public RandomShotAi() {
        this.shotCount = 0;
        // Between 5 and 12 early shots re-roll flagged candidates.
        this.shotLimit = this.random.nextInt(8) + 5;
    }

    /**
     * Returns a random cell, re-rolling candidates with flag 2 during the first
     * shots while many candidates are left.
     */
    @Override
    protected final Cell pickRandomCell() {
        collectFreeCells();
        Cell target;
        do {
            int ix = random.nextInt(candidates.size());
            target = (Cell)candidates.get(ix);
        } while (shotCount < shotLimit && target.hasFlag(2) && candidates.size() > 50);
        // On an odd count a flagged pick gets one more roll, which may land on any cell, and it
        // counts as an extra shot.
        if (target.hasFlag(2) && shotCount % 2 != 0) {
            ++shotCount;
            int idx = random.nextInt(this.candidates.size());
            target = (Cell)this.candidates.get(idx);
        }
        ++shotCount;
        return target;
    }
}
