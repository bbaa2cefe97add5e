/*
 * Keeps player profiles in a map keyed by name, with lookup, create-on-demand, rename and removal,
 * and saves or loads the whole set as one JSON object holding an array of profiles.
 */
package northern.captain.seabattle.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistry implements JsonMessage {
	protected static UserRegistry instance = null;
	protected Map users = new HashMap();
	protected int userCount = 0;

	public final PlayerProfile findById(int ngid) {
		// Zero means no id and returns null; otherwise every profile is scanned and the first
		// match wins.
		if (ngid != 0)
			for (Object u : users.values()) {
				final PlayerProfile g = (PlayerProfile) u;
				if (g.numericId == ngid) return g;
			}
		return null;
	}

	protected PlayerProfile newUser(String name) {
		return new PlayerProfile(name);
	}

	public final PlayerProfile renameUser(String name, String newName) {
		// An unknown name is created first, so renaming it yields a fresh profile; an existing
		// entry under newName is replaced.
		PlayerProfile ngu = getOrCreate(name);
		users.remove(name);
		ngu.name = newName;
		users.put(newName, ngu);
		return ngu;
	}

	@Override
	public final void fromJson(JSONObject jo) {
		try {
			if (jo.get("type").equals("users")) {
				JSONArray arr = jo.getJSONArray("lst");

				for (int i = 0; i < arr.length(); i++) {
					JSONObject nu = arr.getJSONObject(i);
					// The placeholder name is overwritten by PlayerProfile.fromJson unless that
					// load fails before reading it.
					PlayerProfile ngu = newUser("null");
					ngu.fromJson(nu);

					// Entries are added to the current map without clearing it; a profile with an
					// empty name is dropped, and a repeated name replaces the earlier one.
					if (ngu.name.length() > 0) {
						users.put(ngu.name, ngu);
					}
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

	public final Collection getUsers() {
		// Returns the map's live values view, so removals through it change the registry.
		return users.values();
	}

	public final PlayerProfile getOrCreate(String n) {
		PlayerProfile ngu = (PlayerProfile) users.get(n);
		if (ngu == null) {
			ngu = newUser(n);
			users.put(n, ngu);
		}
		return ngu;
	}

	public final PlayerProfile getUser(String n) {
		return (PlayerProfile) users.get(n);
	}

	@Override
	public final JSONObject toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("type", "users");

			Collection us = users.values();
			JSONArray arr = new JSONArray();
			// Order follows the HashMap and is unspecified.
			for (Object u : us) {
				PlayerProfile ngu = (PlayerProfile) u;
				arr.put(ngu.toJson());
			}
			jo.put("lst", arr);
		} catch (JSONException je) {
			je.printStackTrace();
		}
		return jo;
	}

	public final void removeUser(String name) {
		users.remove(name);
	}
}
