/*
 * Models one player's sea battle grid: a width-by-height array of Cell objects holding flag bits,
 * plus the list of ships placed on it. fireAt is the main path: it marks the shot cell, passes the
 * hit to the ship, blocks neighbouring cells according to mode, keeps the open-cell and alive-ship
 * counters in step, and notifies every registered BoardListener. toJson and fromJson save and
 * restore ships, cell flags and the player flags, with fromJson rebuilding the cell-to-ship links
 * and the counters. start fills the grid and must run before any shot, which the constructor does.
 */
package northern.captain.seabattle.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Cell flags: 2 = ship, 4 = blocked (next to a ship), 8 = shot
public class Battlefield implements Board {
	protected List ships = new ArrayList(Ship.SHIP_COUNT);
	/**
	 * Indexed cells[x][y], x across the width; every slot is filled by start or fromJson.
	 */
	protected Cell cells[][];
	/**
	 * Alive ships per length, indexed by shipType; fromJson counts each unsunk ship and fireAt
	 * lowers the count when one sinks.
	 */
	protected int shipCountsBySize[] = new int[Ship.SHIP_TYPE_COUNT];
	/**
	 * openCells counts cells not closed in the sense of countOpenCells; fireAt adjusts it in place
	 * or recounts.
	 */
	protected int width, height, aliveShips = 0, openCells = 0;
	private List listeners = new ArrayList(Ship.SHIP_COUNT);
	/**
	 * Player id bits ORed in by setPlayerId and cleared by clearBoard; saved as "cm".
	 */
	protected int flags = 0;
	protected String name;
	private BoardSize settings;
	/**
	 * Reused by every collectShipsAt call, so a list returned earlier is cleared and refilled by
	 * the next call.
	 */
	private List shipsAtCell = new ArrayList(10);
	/**
	 * 0 blocks neighbours after hits and sinks; 1 blocks nothing; 2 still blocks but counts
	 * blocked cells as open.
	 */
	private int mode = 0;

	public Battlefield(String t, BoardSize fi) {
		name = t;
		settings = fi;
		width = settings.width;
		height = settings.height;
		cells = new Cell[width][height];
		start();
	}

	private int countOpenCells() {
		int openCount = 0;
		// blocked cells count as closed unless mode is 2
		int flagCheck = mode != 2 ? 12 : 8;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				openCount += (cells[x][y].getFlags() & flagCheck) == 0 ? 1 : 0;
			}
		}
		return openCount;
	}

	@Override
	public final Cell getCell(int x, int y) {
		// Returns null for any coordinate off the board instead of throwing, which fireAt relies
		// on to ignore shots outside the grid.
		return x >= 0 && y >= 0 && x < width && y < height ? cells[x][y] : null;
	}

	protected final Ship findOtherShip(int x, int y, Ship exclude) {
		for (Object os : ships) {
			Ship s = (Ship) os;
			if (exclude != s) if (s.occupies(x, y)) return s;
		}
		return null;
	}

	@Override
	public final void setPlayerId(int id) {
		// ORs rather than assigns, so ids 1 then 2 leave flags at 3 until clearBoard removes the
		// two low bits.
		flags |= id;
	}

	@Override
	public final void setName(String n) {
		name = n;
	}

	@Override
	public final void addListener(BoardListener bl) {
		listeners.add(bl);
	}

	@Override
	public final void fromJson(JSONObject jo) {
		try {
			// A missing "type" or any other value leaves the board untouched.
			if (jo.has("type") && jo.getString("type").equals("field")) {
				name = jo.getString("name");

				JSONArray shipsArray = jo.getJSONArray("ships");
				// Ships and counters are reset before parsing; if a later step throws, the catch
				// below keeps whatever was already replaced.
				ships.clear();
				aliveShips = 0;

				for (int i = 0; i < Ship.SHIP_TYPE_COUNT; i++) shipCountsBySize[i] = 0;

				for (int i = 0; i < shipsArray.length(); i++) {
					JSONObject sh = shipsArray.getJSONObject(i);
					// Placeholder size and orientation; PlacedShip.fromJson overwrites them from
					// the saved object.
					Ship s = new PlacedShip(Ship.DEFAULT_SHIP_TYPE, 1);
					s.fromJson(sh);
					ships.add(s);
				}

				JSONArray cellsArray = jo.getJSONArray("cells");
				for (int x = 0; x < width; x++) {
					// Cells are stored column by column, the order toJson writes: on a 10 by 10
					// board cell (3, 7) is entry 3 * 10 + 7 = 37.
					int xbase = x * height;
					for (int y = 0; y < height; y++) {
						Cell c = new Cell(x, y);
						c.setFlags(cellsArray.getInt(xbase + y));
						cells[x][y] = c;
					}
				}

				for (Object o : ships) {
					Ship s = (Ship) o;

					int sx = s.startX, sy = s.startY;
					// Orientation 1 steps along x, 2 along y; any other value leaves both steps 0.
					int dx = s.orientation == 1 ? 1 : 0;
					int dy = s.orientation == 2 ? 1 : 0;

					// Rejects ships whose last cell falls off the grid: a length 4 ship at x = 7
					// with orientation 1 ends at 7 + 3 = 10, which fails on width 10.
					if (s.shipType < 0 || s.shipType >= Ship.SHIP_TYPE_COUNT
							|| sx < 0 || sy < 0 || sx >= width || sy >= height
							|| sx + dx * (s.shipType - 1) >= width
							|| sy + dy * (s.shipType - 1) >= height) {
						throw new JSONException("Ship does not fit on the field");
					}

					// Links every cell of the ship back to it so fireAt can reach the ship through
					// getShip.
					for (int i = 0; i < s.shipType; i++) {
						Cell cs = cells[dx * i + sx][dy * i + sy];
						cs.setShip(s);
					}

					if (!s.isSunk()) {
						shipCountsBySize[s.shipType]++;
						aliveShips++;
					}
				}

				if (jo.has("cm")) flags = jo.getInt("cm");

				// Recounted only after all cells and flags are restored.
				openCells = countOpenCells();
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

	/**
	 * Orientation 1 lays the ship along x, every other value along y. Every covered cell must have
	 * no flags at all, so blocked and shot cells refuse placement too; a length 3 ship at x = 8
	 * with orientation 1 needs 8 + 3 = 11 > 10 and fails on width 10.
	 */
	protected final boolean canPlaceShip(int x, int y, int orientation, int shipType) {
		if (orientation == 1) {
			if (x + shipType <= width && y < height) {
				for (int i = 0; i < shipType; i++) {
					Cell c = cells[x + i][y];
					if (c.getFlags() != 0) return false;
				}
			} else return false;
		} else {
			if (y + shipType <= height && x < width) {
				for (int i = 0; i < shipType; i++) {
					Cell c = cells[x][y + i];
					if (c.getFlags() != 0) return false;
				}
			} else return false;
		}
		return true;
	}

	@Override
	public final void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public final void removeListener(BoardListener bl) {
		listeners.remove(bl);
	}

	@Override
	public final boolean isOnBoard(int x, int y) {
		return x >= 0 && y >= 0 && x < width && y < height;
	}

	// Blocks every cell around the given one that holds no ship
	protected final void markNeighbors(int xs, int ys) {
		// Walks the 3 by 3 square centred on (xs, ys), clipped at the edges, so the centre itself
		// is marked too if it holds no ship.
		for (int xi = -1; xi <= 1; xi++) {
			int x = xs + xi;
			if (x >= 0 && x < width) {
				for (int yi = -1; yi <= 1; yi++) {
					int y = ys + yi;
					if (y >= 0 && y < height) {
						Cell c = cells[x][y];
						if (!c.hasFlag(2)) {
							c.setFlags(c.getFlags() | 4);
						}
					}
				}
			}
		}
	}

	protected final List collectShipsAt(int x, int y) {
		List r = shipsAtCell;
		r.clear();

		for (Object o : ships) {
			Ship s = (Ship) o;
			if (s == null) continue;
			if (s.occupies(x, y)) r.add(s);
		}

		return r;
	}

	@Override
	public final JSONObject toJson() {
		try {
			JSONObject res = new JSONObject();
			res.put("type", "field");
			res.put("name", name);

			JSONArray arr = new JSONArray();
			for (Object o : ships) {
				Ship s = (Ship) o;
				arr.put(s.toJson());
			}
			res.put("ships", arr);

			JSONArray cells = new JSONArray();
			// Same column-by-column order fromJson reads back.
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					Cell c = this.cells[x][y];
					cells.put(c.getFlags());
				}
			}
			res.put("cells", cells);
			res.put("cm", flags);

			return res;
		} catch (JSONException je) {
			je.printStackTrace();
		}

		// Reached only when a put throws.
		return null;
	}

	@Override
	public final void removeAllListeners() {
		listeners.clear();
	}

	@Override
	public final boolean fireAt(int x, int y) {
		boolean hit = false;
		Cell c = getCell(x, y);

		if (c != null) {
			// The shot flag is set first, so a sunk ship's own cells already count as closed in
			// the recount below.
			c.addFlag(8);
			openCells--;

			if (c.hasFlag(2)) {
				Ship ship = c.getShip();
				// tryHit records the part hit on the ship and lowers its remaining parts; isSunk
				// is then read from that state.
				ship.tryHit(x, y);

				if (ship.isSunk()) {
					shipCountsBySize[ship.shipType]--;
					aliveShips--;
					// Outside mode 1, every cell around each ship cell is blocked, then the
					// counter is rebuilt from scratch because the squares overlap.
					if (mode != 1) {
						int sx = ship.startX, sy = ship.startY;
						int dx = ship.orientation == 1 ? 1 : 0;
						int dy = ship.orientation == 2 ? 1 : 0;

						for (int i = 0; i < ship.shipType; i++)
							markNeighbors(sx + dx * i, sy + dy * i);

						openCells = countOpenCells();
					}

					for (Object b : listeners) {
						BoardListener bl = (BoardListener) b;
						bl.onSunk(x, y, ship);
					}
				} else {
					if (mode != 1) {
						// diagonal neighbours of a hit cell cannot hold a ship
						int openTmp = 0, offset;
						// openCells loses one for each diagonal newly blocked, unless mode 2 counts
						// blocked cells as open. For an interior hit with four fresh diagonals, it
						// drops by 1 for the shot plus 4.
						offset = openCells;

						// Each diagonal is bounds-checked before getCell, so nc is never null;
						// cells already blocked or shot are skipped and not counted.
						if (c.x - 1 >= 0 && c.y - 1 >= 0) {
							Cell nc = getCell(c.x - 1, c.y - 1);
							if (!(nc.hasFlag(4) || nc.hasFlag(8))) {
								nc.addFlag(4);
								openTmp++;
							}
						}

						if (c.x - 1 >= 0 && c.y + 1 < height) {
							Cell nc = getCell(c.x - 1, c.y + 1);
							if (!(nc.hasFlag(4) || nc.hasFlag(8))) {
								nc.addFlag(4);
								openTmp++;
							}
						}

						if (c.x + 1 < width && c.y - 1 >= 0) {
							Cell nc = getCell(c.x + 1, c.y - 1);
							if (!(nc.hasFlag(4) || nc.hasFlag(8))) {
								nc.addFlag(4);
								openTmp++;
							}
						}

						if (c.x + 1 < width && c.y + 1 < height) {
							Cell nc = getCell(c.x + 1, c.y + 1);
							if (!(nc.hasFlag(4) || nc.hasFlag(8))) {
								nc.addFlag(4);
								openTmp++;
							}
						}

						if (mode != 2) offset -= openTmp;
						openCells = offset;
					}

					for (Object b : listeners) {
						BoardListener bl = (BoardListener) b;
						bl.onHit(x, y, ship);
					}
				}

				hit = true;
			} else {
				// A miss changes no counters beyond the shot itself and returns false.
				for (Object b : listeners) {
					BoardListener bl = (BoardListener) b;
					bl.onMiss(x, y);
				}
			}
		}

		return hit;
	}

	@Override
	public boolean equals(Object b) {
		if (b instanceof Battlefield) {
			Battlefield bf = (Battlefield) b;
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					final Cell c1 = cells[x][y];
					final Cell c2 = bf.cells[x][y];
					if (c1.getFlags() != c2.getFlags()) return false;
				}
			}
			return true;
		} else return false;
	}

	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public final void clearBoard() {
		// Clears the two low bits that setPlayerId may have set, leaving higher bits.
		flags &= ~3;
	}

	@Override
	public final void start() {
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				cells[x][y] = new Cell(x, y);
			}
		}

		ships.clear();
		for (int i = 0; i < Ship.SHIP_TYPE_COUNT; i++) shipCountsBySize[i] = 0;
		aliveShips = 0;
		openCells = width * height;
	}

	@Override
	public final void clearBlockedMarks() {
		// Removing flag 4 reopens blocked cells, so openCells is recounted afterwards.
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				cells[x][y].removeFlag(4);
			}
		}

		openCells = countOpenCells();
	}

	@Override
	public final boolean isFleetComplete() {
		// True only when the alive count equals Ship.SHIP_COUNT exactly.
		return aliveShips == Ship.SHIP_COUNT;
	}

	@Override
	public final List getShips() {
		// Returns the board's own list, so changes through it affect this board.
		return ships;
	}

	@Override
	public final int[] getShipCounts() {
		return shipCountsBySize;
	}

	@Override
	public final boolean isFleetSunk() {
		return aliveShips <= 0;
	}

	@Override
	public final int getOpenCellCount() {
		return openCells;
	}
}
