package northern.captain.seabattle.game;

import northern.captain.seabattle.model.Ship;

public final class BottomAligner implements ShipTransform {

	private int size;

	public BottomAligner(int o) {
		size = o;
	}

	public final Ship align(Ship s) {
		// Mirrors the column. With size 10, orientation 2, length 3 and column 2, the ship now
		// starts at column 5.
		int y = (size - 1) - s.column;
		int x = s.row;
		int ny;
		if (s.getOrientation() == 1) {
			ny = y;
		} else {
			ny = (y - s.size) + 1;
		}
		ny = ny >= y ? y : ny;
		s.row = x;
		s.column = ny;
		return s;
	}
}
