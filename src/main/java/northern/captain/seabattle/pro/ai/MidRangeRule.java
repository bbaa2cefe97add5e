/*
 * A Generator rule with a random threshold that accepts only values strictly above it. init
 * returns 100, and beats is true when the incoming value is smaller than the base.
 */
package northern.captain.seabattle.pro.ai;

import java.util.Random;

import northern.captain.seabattle.game.Generator;

/**
 * Rule with a random threshold from 8 to 17 that accepts values above it.
 */
public final class MidRangeRule implements Generator {

    private int threshold;

    public MidRangeRule() {
        this.threshold = 0;
    }

    @Override
    public final int init(Random r) {
        int base = 8;
        // nextInt(10) gives 0 to 9, so the threshold is 8 to 17.
        this.threshold = r.nextInt(10) + base;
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
