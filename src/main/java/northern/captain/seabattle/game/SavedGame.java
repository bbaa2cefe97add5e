/*
 * Battlefield that keeps its JSON form in the native store, under one of two fixed numeric keys
 * chosen by whether the name is "myfield". The accept2 flag picks the source on load. While it is
 * true, which is also its default, data comes from the per-name JSON store and is copied into the
 * native store. After that, and after any save, it is false, and loads parse the native store
 * instead.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.NativeBridge;
import northern.captain.seabattle.model.Battlefield;
import northern.captain.tools.JsonStore;
import northern.captain.tools.SettingsStore;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedGame extends Battlefield implements GameSession {

	public SavedGame(String fieldName, FieldLayout layout) {
		super(fieldName, layout);
	}

	public final void save(SettingsStore preferences) {
		int n = ("myfield".equals(name)) ? 1479804473 : 1764441234;
		new NativeBridge().store(n, toJson().toString(), true);
		preferences.putBoolean("accept2", false);
	}

	public final void load(SettingsStore preferences) {
		int n = 1764441234;
		if ("myfield".equals(name)) {
			n = 1479804473;
		}
		NativeBridge nativeBridge = new NativeBridge();
		if (preferences.getBoolean("accept2", true)) {
			JsonStore persistent = new JsonStore(preferences, name);
			JSONObject json = persistent.load();
			if (json != null) {
				fromJson(json);
			}
			nativeBridge.store(n, toJson().toString(), true);
			preferences.putBoolean("accept2", false);
		} else {
			// If the stored string cannot be parsed, the field and the flag stay as they were.
			try {
				String stored = nativeBridge.read(n, true);
				fromJson(new JSONObject(stored));
				preferences.putBoolean("accept2", false);
			} catch (JSONException ignored) {
			}
		}
	}
}
