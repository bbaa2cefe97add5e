package northern.captain.seabattle.pro;

import java.util.ArrayList;
import java.util.List;

import northern.captain.seabattle.model.PlacedShip;
import northern.captain.seabattle.model.Ship;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One saved fleet: copies of the ships of a complete board, and the number shown on its
 * thumbnail (slot + 1).
 */
public final class Fleet {
	public List ships = new ArrayList();
	public int number;

	public Fleet(int number) {
		this.number = number;
	}

	/**
	 * Copies a ship through its JSON, the way Battlefield.fromJson rebuilds ships.
	 */
	static Ship copyShip(Ship ship) {
		Ship copy = new PlacedShip(Ship.DEFAULT_SHIP_TYPE, 1);
		copy.fromJson(ship.toJson());
		return copy;
	}

	public static Fleet fromShips(List source, int number) {
		Fleet fleet = new Fleet(number);
		for (Object o : source)
			fleet.ships.add(copyShip((Ship) o));
		return fleet;
	}

	/**
	 * True when both lists hold ships of the same type, place and orientation, in any order.
	 */
	public final boolean sameAs(List other) {
		if (other.size() != ships.size())
			return false;
		for (Object o : other) {
			Ship s = (Ship) o;
			boolean found = false;
			for (Object m : ships) {
				Ship t = (Ship) m;
				if (t.startX == s.startX && t.startY == s.startY
						&& t.shipType == s.shipType && t.orientation == s.orientation) {
					found = true;
					break;
				}
			}
			if (!found)
				return false;
		}
		return true;
	}

	/**
	 * Clears the board and places fresh copies of this fleet's ships on it.
	 */
	public final void applyTo(northern.captain.seabattle.game.Board board) {
		board.start();
		for (Object o : ships) {
			Ship s = copyShip((Ship) o);
			board.placeShip(s, s.startX, s.startY);
		}
	}

	public final JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("n", number);
		JSONArray arr = new JSONArray();
		for (Object o : ships)
			arr.put(((Ship) o).toJson());
		jo.put("ships", arr);
		return jo;
	}

	public static Fleet fromJson(JSONObject jo) throws JSONException {
		Fleet fleet = new Fleet(jo.getInt("n"));
		JSONArray arr = jo.getJSONArray("ships");
		for (int i = 0; i < arr.length(); i++) {
			Ship s = new PlacedShip(Ship.DEFAULT_SHIP_TYPE, 1);
			s.fromJson(arr.getJSONObject(i));
			fleet.ships.add(s);
		}
		return fleet;
	}
}
