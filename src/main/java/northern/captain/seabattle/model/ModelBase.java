package northern.captain.seabattle.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A score table: Option rows ordered by score, highest first, at most limit rows. place is the
 * index the last pushed row got, or -1 when it did not make the table.
 */
public class ModelBase implements JsonMessage {
	public int limit = 10;
	protected List rows = new ArrayList();
	protected int place = -1;

	public final List getRows() {
		return this.rows;
	}

	public final int getPlace() {
		return this.place;
	}

	public final void push(Option row) {
		int index = 0;
		while (index < this.rows.size() && ((Option) this.rows.get(index)).getScore() >= row.getScore()) {
			index++;
		}
		this.place = index < this.limit ? index : -1;
		if (this.place != -1) {
			this.rows.add(index, row);
			while (this.rows.size() > this.limit) this.rows.remove(this.rows.size() - 1);
		}
	}

	public void clear() {
		this.rows.clear();
		this.place = -1;
	}

	@Override
	public JSONObject toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("type", "topTen");
			JSONArray arr = new JSONArray();
			for (Object row : this.rows) arr.put(((Option) row).toJson());
			jo.put("rows", arr);
		} catch (JSONException je) {
		}
		return jo;
	}

	/**
	 * Rows are read in the stored order and pushed through the limit.
	 */
	@Override
	public void fromJson(JSONObject jo) {
		try {
			JSONArray arr = jo.getJSONArray("rows");
			for (int i = 0; i < arr.length(); i++) {
				Option row = new Option();
				row.fromJson(arr.getJSONObject(i));
				push(row);
			}
		} catch (JSONException je) {
		}
		this.place = -1;
	}
}
