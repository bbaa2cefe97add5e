package northern.captain.seabattle.pro.ai;

import java.util.Random;

import northern.captain.seabattle.game.Generator;

/**
 * Rule with a random threshold from 14 to 28 that accepts values below it.
 */
public final class HighRangeRule implements Generator {

    private int threshold;

    public HighRangeRule() {
        this.threshold = 0;
    }

    /**
     * Picks a random threshold.
     * 
     * @param r
     *            RNG generator to be used.
     * @return 0.
     */
    @Override
    public final int init(Random r) {
        int base = 14;
        // nextInt(15) yields 0 to 14.
        this.threshold = r.nextInt(15) + base;
        // Returns 0, where the mid and low rules return 100.
        return 0;
    }

    @Override
    public final boolean accepts(int x) {
        // Strict, so the threshold itself is rejected.
        return x < threshold;
    }

    @Override
    public final boolean beats(int base, int inc) {
        // A larger second value wins, the opposite of the other two rules.
        return inc > base;
    }
}
