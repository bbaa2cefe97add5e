/*
 * A Generator rule with a random threshold that accepts only values strictly above it. init
 * returns 100, and beats is true when the incoming value is smaller than the base.
 */
package northern.captain.seabattle.pro.ai;

import java.util.Random;

import northern.captain.seabattle.game.Generator;

/**
 * Rule with a random threshold from 3 to 9 that accepts values above it.
 */
public final class LowRangeRule implements Generator {

    private int threshold;

    public LowRangeRule() {
        this.threshold = 0;
    }

    @Override
    public final int init(Random r) {
        int base = 3;
        // nextInt(7) gives 0 to 6, so the threshold is 3 to 9.
        this.threshold = r.nextInt(7) + base;
        return 100;
    }

    @Override
    public final boolean accepts(int x) {
        return x > threshold;
    }

    @Override
    public final boolean beats(int base, int inc) {
        return base > inc;
    }
}
