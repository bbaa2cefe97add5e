/*
 * Turns a ship a quarter turn on a square field: it mirrors x, then swaps the axes and flips the
 * orientation.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.model.Ship;

public final class ShipRotator implements ShipTransform {

	private int size;

	public ShipRotator(int o) {
		size = o;
	}

	public final Ship align(Ship s) {
		int x = (size - 1) - s.startX;
		int y = s.startY;
		int nx, ny;
		if (s.getOrientation() == 1) {
			nx = (x - s.shipType) + 1;
			ny = y;
		} else {
			nx = x;
			ny = (s.startY + s.shipType) - 1;
		}
		if (ny >= y && nx >= x) {
			nx = x;
		} else {
			y = ny;
		}
		// The axes swap here. With size 10 and a horizontal type-3 ship at (1,4), x is 8, nx is 6
		// and ny is 4, so y stays 4 and the ship becomes vertical at (4,6).
		s.startX = y;
		s.startY = nx;
		s.setOrientation(
				(s.getOrientation() == 1)
						? 2
						: 1);
		return s;
	}

}
