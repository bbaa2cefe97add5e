/*
 * Mirrors a ship horizontally across a field of the given size and keeps its y.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.model.Ship;

public final class RightAligner implements ShipTransform {

	private int size;

	public RightAligner(int o) {
		size = o;
	}

	public final Ship align(Ship s) {
		int x = (size - 1) - s.startX;
		int y = s.startY;
		int nx;
		if (s.getOrientation() == 1) {
			// A ship running along x must start shipType-1 cells to the left. With size 10, startX
			// 1 and type 4, x is 8 and nx is 5.
			nx = (x - s.shipType) + 1;
		} else {
			nx = x;
		}
		s.startX = nx >= x ? x : nx;
		s.startY = y;
		return s;
	}
}
