/*
 * Ship placement grid. Placing a ship sets its cells, re-marks their neighbours and adds it to the
 * ship list, the per-size counts and aliveShips. removeShip undoes each of these. markAround then
 * recomputes flag 16 on flag-2 cells whose 3x3 block holds cells of more than one ship, and
 * hasTouchingShips scans for that flag. applyTransform calls start and re-places every earlier
 * ship after a ShipTransform moves it.
 */
package northern.captain.seabattle.game;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import northern.captain.seabattle.model.Cell;
import northern.captain.seabattle.model.Ship;

public final class SeaField extends SavedGame implements Board {

	private Cell[] ships2 = new Cell[Ship.TYPE_COUNT];

	/**
	 * Scratch list shared by countNeighbourShips. It is cleared on each call, so its contents hold
	 * only until the next call.
	 */
	private List neighbours = new ArrayList();

	public SeaField(String n, FieldLayout c) {
		super(n, c);
	}

	// Orientation 1 runs along the first (x) index, orientation 2 along the second (y) index.
	private void markAround(int x, int y, Ship s) {
		int o = s.getOrientation();
		int l = s.getLength();
		// This covers the ship plus a one-cell ring: i runs from -1 to length along the ship and j
		// from -1 to 1 across it. A length-3 horizontal ship at (2,5) covers x 1..5 and y 4..6,
		// cut to the board.
		for (int i = -1; i <= l; i++)
			for (int j = -1; j <= 1; j++) {
				int dx = x + (o == 1
						? i
						: j);
				int dy = y + (o == 2
						? i
						: j);
				if (dx < 0 || dx >= width || dy < 0 || dy >= height)
					continue;
				Cell c = cells[dx][dy];
				// Flag 16 is set or cleared on every pass, so cells that no longer border two
				// ships lose it.
				if (c.hasFlag(2) && countNeighbourShips(dx, dy) > 1)
					c.addFlag(16);
				else
					c.removeFlag(16);
			}
	}

	/**
	 * Counts the distinct ships on flag-2 cells in the 3x3 block around (x,y), including the cell
	 * itself. A ship seen through several of its cells counts once because of the contains check.
	 */
	private int countNeighbourShips(int x, int y) {
		neighbours.clear();
		for (int i = -1; i <= 1; i++) {
			int dx = x + i;
			if (dx < 0 || dx >= width)
				continue;
			for (int j = -1; j <= 1; j++) {
				int dy = y + j;
				if (dy < 0 || dy >= height || !cells[dx][dy].hasFlag(2))
					continue;
				for (Iterator k = collectShipsAt(dx, dy).iterator(); k
						.hasNext(); ) {
					Ship s2 = (Ship) k.next();
					if (!neighbours.contains(s2))
						neighbours.add(s2);
				}
			}
		}

		return neighbours.size();
	}

	public final Board applyTransform(ShipTransform mod) {
		// Copied first because placeShip adds to ships while the loop runs. Ships are re-placed
		// with startX as x and startY as y.
		List old = new ArrayList(getShips());
		start();
		for (Iterator i = old.iterator(); i.hasNext(); ) {
			Ship s = (Ship) i.next();
			s = mod.align(s);
			placeShip(s, s.startX, s.startY);
		}

		return this;
	}

	public final void removeShip(Ship s) {
		int x = s.startX;
		int y = s.startY;
		int sx;
		int sy;
		if (s.getOrientation() == 1) {
			sx = 1;
			sy = 0;
		} else {
			sx = 0;
			sy = 1;
		}

		// The ship leaves the list and the counters first. Each of its shipType cells is then
		// handed to the ship findOtherShip reports, and its neighbours are re-marked.
		ships.remove(s);
		shipCountsBySize[s.shipType]--;
		aliveShips--;
		for (int i = 0; i < s.shipType; i++) {
			int x0 = i * sx + x;
			int y0 = i * sy + y;
			cells[x0][y0].setShip(findOtherShip(x0, y0, s));
			markNeighbors(x0, y0);
		}

		markAround(x, y, s);
		// Second pass over each former cell's 3x3 block. Flag 4 is dropped where no ship is nearby
		// and flag 16 is absent, and flag 16 is dropped where at most one ship is nearby.
		for (int i = 0; i < s.shipType; i++) {
			int x0 = x + i * sx;
			int y0 = y + i * sy;
			for (int j = -1; j <= 1; j++) {
				int dx = x0 + j;
				if (dx < 0 || dx >= width)
					continue;
				for (int k = -1; k <= 1; k++) {
					int dy = y0 + k;
					if (dy < 0 || dy >= height)
						continue;
					Cell cell = cells[dx][dy];
					if (cell.hasFlag(4) && !cell.hasFlag(16)
							&& countNeighbourShips(dx, dy) == 0)
						cell.removeFlag(4);
					if (cell.hasFlag(16) && countNeighbourShips(dx, dy) <= 1)
						cell.removeFlag(16);
				}
			}
		}
	}

	/**
	 * Returns true at the first cell carrying flag 16, scanning column by column.
	 */
	public final boolean hasTouchingShips() {
		for (int i = 0; i < width; i++)
			for (int j = 0; j < height; j++)
				if (cells[i][j].hasFlag(16))
					return true;

		return false;
	}

	/**
	 * When canPlaceShip allows it, the ship is committed just as in placeShip but without
	 * markAround. Otherwise it returns false before any cell, list or count changes.
	 */
	public final boolean canPlace(Ship p, int x, int y) {
		int o = p.getOrientation();
		int l = p.getLength();
		int x1 = x + (o == 1 ? l - 1
				: 0);
		int y1 = y + (o == 2
				? l - 1
				: 0);
		// A ship running past an edge is shifted back inside. With width 10, x 8 and a horizontal
		// length of 4, x1 is 11, so x becomes 8-2 = 6 and the ship fills 6..9.
		if (x1 >= width)
			x -= (x1 - width) + 1;
		if (y1 >= height)
			y -= (y1 - height) + 1;
		if (canPlaceShip(x, y, o, l)) {
			for (int i = 0; i < l; i++) {
				int x0 = x + (o == 1
						? i
						: 0);
				int y0 = y + (o == 2
						? i
						: 0);
				cells[x0][y0].setShip(p);
				markNeighbors(x0, y0);
			}

			p.setPosition(x, y);
			ships.add(p);
			shipCountsBySize[p.shipType]++;
			aliveShips++;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rebuilds neighbour marks from every flag-2 cell on the grid.
	 */
	public final void markShipNeighbors() {
		for (int i = 0; i < width; i++)
			for (int j = 0; j < height; j++)
				if (cells[i][j].hasFlag(2))
					markNeighbors(i, j);

	}

	/**
	 * Places with no overlap test, after the same edge shift as canPlace, and ends with markAround
	 * so flag 16 reflects the new ship. It always returns true.
	 */
	public final boolean placeShip(Ship p, int x, int y) {
		int o = p.getOrientation();
		int l = p.getLength();
		int x1 = x + (o == 1 ? l - 1
				: 0);
		int y1 = y + (o == 2
				? l - 1
				: 0);
		if (x1 >= width)
			x -= (x1 - width) + 1;
		if (y1 >= height)
			y -= (y1 - height) + 1;
		for (int i = 0; i < l; i++) {
			int x0 = x + (o == 1 ? i
					: 0);
			int y0 = y + (o == 2
					? i
					: 0);
			cells[x0][y0].setShip(p);
			markNeighbors(x0, y0);
		}

		p.setPosition(x, y);
		ships.add(p);
		shipCountsBySize[p.shipType]++;
		aliveShips++;
		markAround(x, y, p);
		return true;
	}

	/**
	 * Counts cells whose flag word is 0, meaning no flag is set.
	 */
	public final int countEmptyCells() {
		int count = 0;
		for (int i = 0; i < width; i++)
			for (int j = 0; j < height; j++)
				count = cells[i][j].getFlags() == 0 ? count + 1 : count;

		return count;
	}

}
