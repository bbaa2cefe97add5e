package northern.captain.seabattle.game;

import java.util.Random;

/**
 * A start value from a random roll, a comparison of two values and a test against the roll.
 */
public interface Generator {
	int init(Random random);
	boolean accepts(int value);
	boolean beats(int best, int value);
}
