package northern.captain.seabattle.game;

import java.util.Random;

/**
 * Random length roll plus comparisons against that roll and a maximum.
 */
public interface Generator {
	int rollLength(Random random);
	boolean isAboveLast(int length);
	boolean isGreater(int count, int maxCount);
}
