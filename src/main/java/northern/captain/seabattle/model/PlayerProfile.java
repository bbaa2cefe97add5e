/*
 * Player record whose stats are stored through ProtectedStats, plus conversion to and from a JSON
 * object with short keys. recordMatch updates games, wins and score for one finished match and
 * then derives the rank from the new score through updateRank.
 */
package northern.captain.seabattle.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerProfile extends ProtectedStats implements Cloneable, JsonMessage {
	public PlayerProfile(String name) {
		super(name);
	}

	public PlayerProfile(String name, String device, String id) {
		super(name, device, id);
	}

	/**
	 * gameType must be 0 to 3. Any nonzero reward, negative too, counts as a win and bumps the wins
	 * of that type. Rank is recomputed last, after the score changes.
	 */
	public final void recordMatch(int reward, int gameType) {
		setGamesPlayed(getGamesPlayed() + 1);
		setWins(getWins() + (reward == 0 ? 0 : 1));
		setScore(getScore() + reward);
		setLastSeen(reward);
		setGamesOfType(gameType, getGamesOfType(gameType) + 1);
		setWinsOfType(gameType, getWinsOfType(gameType) + (reward == 0 ? 0 : 1));
		updateRank();
	}

	@Override
	public void fromJson(JSONObject jo) {
		try {
			// The first eight keys are required: a missing one throws, the empty catch ends the
			// load, and fields read before it keep their new values.
			name = jo.getString("nam");
			device = jo.getString("dev");
			id = jo.getString("id");
			updateTime = jo.getInt("ut");
			setRank(jo.getInt("rk"));
			setScore(jo.getInt("st"));
			setWins(jo.getInt("won"));
			setGamesPlayed(jo.getInt("pld"));
			if (jo.has("l")) location = jo.getString("l");
			else location = "--";
			if (jo.has("ls")) setLastSeen(jo.getInt("ls"));
			if (jo.has("tz")) timeZone = jo.getInt("tz");
			else timeZone = 24 * 60;
			if (jo.has("cr")) setCredits(jo.getInt("cr"));
			if (jo.has("ga")) {
				JSONArray games = jo.getJSONArray("ga");
				// Reads at most four entries; a shorter array leaves the remaining types unchanged
				// and extra entries are ignored.
				for (int i = 0; i < 4; i++) {
					if (i < games.length()) setGamesOfType(i, games.getInt(i));
				}
			}
			if (jo.has("wa")) {
				JSONArray wins = jo.getJSONArray("wa");
				for (int i = 0; i < 4; i++) {
					if (i < wins.length()) setWinsOfType(i, wins.getInt(i));
				}
			}
			if (jo.has("fc")) friendCode = jo.getInt("fc");
			if (jo.has("i")) numericId = jo.getInt("i");
			if (jo.has("pin")) pinCode = jo.getInt("pin");
		} catch (JSONException je) {
		}
	}

	public void updateRank() {
		int gr = getScore();
		int sg = 0;

		// Score 150 fails 200 and passes 100, giving rank 3; any score below 10, negative
		// included, gives 0.
		if (gr >= 3000) sg = 7;
		else if (gr >= 1000) sg = 6;
		else if (gr >= 500) sg = 5;
		else if (gr >= 200) sg = 4;
		else if (gr >= 100) sg = 3;
		else if (gr >= 50) sg = 2;
		else if (gr >= 10) sg = 1;

		setRank(sg);
	}

	@Override
	public final JSONObject toJson() {
		JSONObject jo = new JSONObject();

		try {
			jo.put("nam", name);
			jo.put("dev", device);
			// A null id is written as a fixed text, so the key always holds a string.
			jo.put("id", id == null ? "android" : id);
			jo.put("i", numericId);
			jo.put("pin", pinCode);
			jo.put("ut", updateTime);
			jo.put("rk", getRank());
			jo.put("st", getScore());
			jo.put("won", getWins());
			jo.put("pld", getGamesPlayed());
			jo.put("l", location);
			jo.put("ls", getLastSeen());
			jo.put("tz", timeZone);
			jo.put("cr", getCredits());
			jo.put("fc", friendCode);

			JSONArray games = new JSONArray();
			for (int i = 0; i < 4; i++) games.put(getGamesOfType(i));
			jo.put("ga", games);

			JSONArray wins = new JSONArray();
			for (int i = 0; i < 4; i++) wins.put(getWinsOfType(i));
			jo.put("wa", wins);
		} catch (JSONException je) {
		}

		// A failing put is swallowed, so the object may hold only the keys written before it.
		return jo;
	}

	public final PlayerProfile copy() throws CloneNotSupportedException {
		// Uses ProtectedStats.clone, which copies the per-type arrays.
		return (PlayerProfile) super.clone();
	}

	@Override
	public boolean equals(Object o) {
		boolean equal = false;

		if (o instanceof PlayerProfile) {
			PlayerProfile u = (PlayerProfile) o;
			// Name, device and id must be non-null on both sides, though only name and id are
			// compared.
			if (u.name != null && name != null && u.device != null && device != null && u.id != null && id != null)
				equal = u.name.equals(name) && u.id.equals(id);
		}

		return equal;
	}
}
