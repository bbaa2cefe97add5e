/*
 * Mirrors a ship vertically across a field of the given size and keeps its x.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.model.Ship;

public final class BottomAligner implements ShipTransform {

	private int size;

	public BottomAligner(int o) {
		size = o;
	}

	public final Ship align(Ship s) {
		int y = (size - 1) - s.startY;
		int x = s.startX;
		int ny;
		if (s.getOrientation() == 1) {
			ny = y;
		} else {
			// A ship running along y must start shipType-1 cells higher. With size 10, startY 2
			// and type 3, y is 7 and ny is 5.
			ny = (y - s.shipType) + 1;
		}
		ny = ny >= y ? y : ny;
		s.startX = x;
		s.startY = ny;
		return s;
	}
}
