package northern.captain.seabattle.game;

import java.util.Random;

public final class ThresholdRule implements Generator {

	private int lastLength = 0;

	public final int init(Random rnd) {
		// Stores a length in 4..15 for accepts; the return value is always 100.
		lastLength = rnd.nextInt(12) + 4;
		return 100;
	}

	/**
	 * Before the first roll, lastLength is 0.
	 */
	public final boolean accepts(int length) {
		return length > lastLength;
	}

	public final boolean beats(int count, int maxCount) {
		return count > maxCount;
	}

}
