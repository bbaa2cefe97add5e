package northern.captain.seabattle.model;

/**
 * A ship of the fleet. The type is the length: 1 frigate, 2 destroyer, 3 cruiser, 4 aircarrier.
 * Orientation 1 runs along x, 2 along y.
 */
public abstract class Ship implements JsonMessage, Cloneable {
	// Arrays indexed by type have TYPE_COUNT entries; index 0 is unused.
	public static final int TYPE_COUNT = 5;
	public static final int SHIP_TYPE_COUNT = TYPE_COUNT;
	public static final int KIND_COUNT = TYPE_COUNT;
	public static final int SIZE_COUNT = TYPE_COUNT;
	public static final int COUNT = TYPE_COUNT;
	public static final int MIN_TYPE = 1;
	public static final int FIRST_TYPE = MIN_TYPE;
	public static final int FIRST_KIND = MIN_TYPE;
	public static final int MIN_LENGTH = MIN_TYPE;
	public static final int MAX_LENGTH = TYPE_COUNT;
	public static final int DEFAULT_SHIP_TYPE = MIN_TYPE;
	// 4 frigates, 3 destroyers, 2 cruisers and 1 aircarrier.
	public static final int SHIP_COUNT = 10;
	public static final int FLEET_SIZE = SHIP_COUNT;
	public static final int TOTAL_COUNT = SHIP_COUNT;

	public int startX;
	public int startY;
	public int orientation;
	public int shipType;

	/**
	 * Fills counts[type] with the number of ships of that type in a full fleet.
	 */
	public static void initCounts(int[] counts) {
		counts[0] = 0;
		for (int i = MIN_TYPE; i < TYPE_COUNT; i++) counts[i] = TYPE_COUNT - i;
	}

	public static void fillCounts(int[] counts) {
		initCounts(counts);
	}

	public final int getOrientation() {
		return this.orientation;
	}

	public final void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public final int getLength() {
		return this.shipType;
	}

	public final void setPosition(int x, int y) {
		this.startX = x;
		this.startY = y;
	}

	public abstract boolean isSunk();

	public abstract boolean isHit(int part);

	public abstract boolean tryHit(int x, int y);

	public abstract boolean occupies(int x, int y);

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
