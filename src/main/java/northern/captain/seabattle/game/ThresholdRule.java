package northern.captain.seabattle.game;

import java.util.Random;

public final class ThresholdRule implements Generator {

	private int threshold = 0;

	public final int init(Random rnd) {
		// Stores a threshold in 4..15 for accepts; the return value is always 100.
		threshold = rnd.nextInt(12) + 4;
		return 100;
	}

	/**
	 * Before the first roll, threshold is 0.
	 */
	public final boolean accepts(int value) {
		return value > threshold;
	}

	public final boolean beats(int count, int maxCount) {
		return count > maxCount;
	}

}
