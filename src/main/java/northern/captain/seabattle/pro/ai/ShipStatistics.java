/*
 * Remembers where sunk ships lay, in one list per ship length that holds the 24 most recent
 * records. It turns those lists into a HitCountGrid for the hunting strategy. As a TurnController
 * it loads stored data at startTurn until one load succeeds, records each sunk ship, and saves all
 * lists at endTurn under the JsonStore key "statone". createScorer keeps one grid and rebuilds it
 * only when the requested length differs from the loaded one.
 */
package northern.captain.seabattle.pro.ai;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.Scorer;
import northern.captain.seabattle.game.TurnController;
import northern.captain.seabattle.model.BoardSize;
import northern.captain.seabattle.model.Ship;
import northern.captain.tools.JsonStore;
import northern.captain.tools.SettingsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last 24 ship placements per ship length and persists them.
 */
public class ShipStatistics implements TurnController {
	/**
	 * This field is shared with SharedShipStatistics.getInstance, which fills it.
	 */
	protected static ShipStatistics instance;

	protected HitCountGrid grid;

	protected List shipLists[];

	protected boolean loaded;

	public ShipStatistics() {
		// Lists are indexed directly by ship length, so valid lengths run up to Ship.MAX_LENGTH -
		// 1.
		this.shipLists = new ArrayList[Ship.MAX_LENGTH];
		this.loaded = false;

		for (int k = 0; k < this.shipLists.length; ++k) {
			this.shipLists[k] = new ArrayList(24);
		}
	}

	@Override
	public Scorer createScorer(int length) {
		if (this.grid == null) {
			this.grid = new HitCountGrid(this, new BoardSize());
		}
		// loadedLength starts at 0, so the first request for any nonzero length builds the grid.
		// Records added later do not show until a different length is requested.
		if (this.grid.loadedLength != length) {
			loadGrid(length);
		}
		return this.grid;
	}

	@Override
	public final void startTurn() {
		// loaded is set only by a successful load, so a missing store is retried at every turn.
		if (!this.loaded) {
			load(new SettingsStore(SeabattleNC.instance()));
		}
	}

	@Override
	public final void onShipSunk(Ship ship) {
		List records = this.shipLists[ship.shipType];
		records.add(new ShipRecord(this, ship));
		// The oldest record is dropped to keep 24. For example, adding a 25th record removes index
		// 0.
		if (records.size() > 24) {
			records.remove(0);
		}
	}

	@Override
	public final void endTurn() {
		save(new SettingsStore(SeabattleNC.instance()));
	}

	@Override
	public final void save(SettingsStore settings) {
		boolean empty = true;
		for (int i = 0; i < this.shipLists.length; ++i) {
			if (!this.shipLists[i].isEmpty()) {
				empty = false;
				break;
			}
		}
		// When every list is empty, nothing is saved, so earlier stored data is not overwritten
		// with empty lists.
		if (!empty) {
			new JsonStore(settings, "statone").save(toJson());
		}
	}

	@Override
	public final void load(SettingsStore settings) {
		JSONObject data = new JsonStore(settings, "statone").load();
		if (data != null) {
			fromJson(data);
			this.loaded = true;
		}
	}

	@Override
	public final void fromJson(JSONObject data) {
		try {
			// Data with any other type tag is ignored and the lists stay as they were.
			if (data.getString("type").equals("statOne")) {
				JSONArray lists = data.getJSONArray("ships");
				// Only as many lists as both sides have are read, and each one read is cleared
				// first. A JSON error stops here and keeps the lists already replaced.
				for (int i = 0; i < shipLists.length && i < lists.length(); i++) {
					JSONArray list = lists.getJSONArray(i);
					this.shipLists[i].clear();
					for (int n = 0; n < list.length(); ++n) {
						ShipRecord ship = new ShipRecord(this);
						ship.fromJson(list.getJSONObject(n));
						this.shipLists[i].add(ship);
					}
				}
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public final JSONObject toJson() {
		JSONObject data = new JSONObject();
		try {
			data.put("type", "statOne");
			JSONArray lists = new JSONArray();
			// One array is written per length, empty ones included, in index order, so fromJson
			// can map them back by position.
			for (int l = 0; l < this.shipLists.length; ++l) {
				JSONArray list = new JSONArray();
				for (Iterator i = this.shipLists[l].iterator(); i.hasNext();) {
					ShipRecord record = (ShipRecord) i.next();
					list.put(record.toJson());
				}
				lists.put(list);
			}
			data.put("ships", lists);
		} catch (JSONException e) {
		}
		return data;
	}

	/**
	 * The grid is reset first because addShip only adds to the counts. loadedLength is then set so
	 * createScorer can skip rebuilding for the same length.
	 */
	protected void loadGrid(int length) {
		grid.reset();
		this.grid.loadedLength = length;
		for (Iterator i = this.shipLists[length].iterator(); i.hasNext();) {
			ShipRecord ship = (ShipRecord) i.next();
			grid.addShip(ship);
		}
		grid.dump();
	}
}
