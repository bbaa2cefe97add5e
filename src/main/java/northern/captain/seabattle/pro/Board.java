package northern.captain.seabattle.pro;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.SeaField;
import northern.captain.seabattle.model.Ship;
import northern.captain.tools.JsonStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A player's five favourite fleets, kept in the file sbnFile + ".sbn". As a BoardTask it is loaded
 * (prepare, execute, then complete on the UI thread) and saved (process) on AndroidPlayer's
 * worker thread. Slot 0 takes each newly completed editor fleet; dragging moves fleets between
 * slots.
 */
public abstract class Board implements BoardTask {
	protected Fleet[] fleets = new Fleet[5];
	protected final String sbnFile;
	private Runnable listener;
	private JSONObject stored;
	private Fleet[] loaded;

	public Board(String sbnFile) {
		this.sbnFile = sbnFile;
	}

	public final void setListener(Runnable listener) {
		this.listener = listener;
	}

	public final void init() {
		refresh();
	}

	/**
	 * Redraws whatever depends on the fleets.
	 */
	public abstract void refresh();

	public final boolean isMovable(int slot) {
		return slot >= 0 && slot < fleets.length && fleets[slot] != null;
	}

	private int indexOf(Fleet fleet) {
		for (int i = 0; i < fleets.length; i++)
			if (fleets[i] == fleet)
				return i;
		return -1;
	}

	/**
	 * The editor's complete field (its complete listener): a fleet no slot keeps yet is stored in
	 * the slot, and true is returned.
	 */
	public boolean placeShip(SeaField board, int slot) {
		if (board.getShips().size() == Ship.SHIP_COUNT) {
			boolean saved = false;
			for (int i = 0; i < fleets.length; i++)
				if (fleets[i] != null && fleets[i].sameAs(board.getShips()))
					saved = true;
			if (!saved) {
				fleets[slot] = Fleet.fromShips(board.getShips(), slot + 1);
				return true;
			}
		}
		return false;
	}

	/**
	 * A slot tapped or dropped on the field: its fleet, if any, is placed on the board. The slots
	 * stay as they are, so false is returned.
	 */
	public boolean placeShip(northern.captain.seabattle.game.Board board, int slot) {
		if (fleets[slot] != null)
			fleets[slot].applyTo(board);
		return false;
	}

	/**
	 * Moves the fleet to the slot. A fleet already there goes to the slot the moved one left.
	 */
	public boolean placeFleet(Fleet fleet, int slot) {
		int from = indexOf(fleet);
		if (from == slot)
			return false;
		Fleet other = fleets[slot];
		fleets[slot] = fleet;
		fleet.number = slot + 1;
		if (from != -1) {
			if (other != null)
				placeFleet(other, from);
			else
				removeShip(from);
		}
		return true;
	}

	protected boolean removeShip(int slot) {
		if (fleets[slot] == null)
			return false;
		fleets[slot] = null;
		return true;
	}

	private JsonStore store() {
		return new JsonStore(SeabattleNC.instance().getSettings(), sbnFile + ".sbn");
	}

	/**
	 * The fleets with a finished but not yet shown load merged in. Slots filled while the load
	 * was running are newer and stay.
	 */
	private Fleet[] current() {
		if (loaded == null)
			return fleets;
		Fleet[] res = (Fleet[]) loaded.clone();
		for (int i = 0; i < res.length; i++)
			if (fleets[i] != null)
				res[i] = fleets[i];
		return res;
	}

	@Override
	public final void prepare() {
		stored = store().load();
	}

	@Override
	public final synchronized void execute() {
		Fleet[] res = new Fleet[fleets.length];
		if (stored != null) {
			try {
				JSONArray arr = stored.getJSONArray("lst");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jo = arr.getJSONObject(i);
					int slot = jo.getInt("slot");
					if (slot >= 0 && slot < res.length)
						res[slot] = Fleet.fromJson(jo);
				}
			} catch (JSONException e) {
			}
		}
		loaded = res;
	}

	@Override
	public final synchronized void complete() {
		fleets = current();
		loaded = null;
		refresh();
		if (listener != null)
			listener.run();
	}

	@Override
	public final synchronized void process() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("type", "fleets");
			Fleet[] data = current();
			JSONArray arr = new JSONArray();
			for (int i = 0; i < data.length; i++) {
				if (data[i] != null) {
					JSONObject fj = data[i].toJson();
					fj.put("slot", i);
					arr.put(fj);
				}
			}
			jo.put("lst", arr);
		} catch (JSONException e) {
			return;
		}
		store().save(jo);
	}
}
