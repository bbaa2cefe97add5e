/*
 * Holds the app's single registry of player profiles, keyed by name, and persists it as JSON
 * through NativeBridge under a fixed key. load reads that copy first. While the "webby" setting is
 * unset or true, it migrates once from the users.lst JSON file instead.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.NativeBridge;
import northern.captain.seabattle.model.UserRegistry;
import northern.captain.tools.JsonStore;
import northern.captain.tools.Persistable;
import northern.captain.tools.SettingsStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerRegistry extends UserRegistry implements
      Persistable {
   
   static  {
      // The instance is made when the class loads; getInstance makes a new one only if the shared
      // field has been cleared.
      instance = new PlayerRegistry();
   }

   private PlayerRegistry() {
   }

   public static PlayerRegistry getInstance() {
      if (instance == null)
         instance = new PlayerRegistry();
      return (PlayerRegistry) instance;
   }

   @Override
   protected final PlayerProfile newUser(final String name) {
      return new PlayerProfile(name);
   }

   public final void addProfile(PlayerProfile profile) {
      // A profile with a name already present replaces the earlier one.
      users.put(profile.name, profile);
   }

   @Override
   public final void save(SettingsStore store) {
      new NativeBridge().store(1624091843, toJson().toString(), true);
      if (store != null)
         store.putBoolean("webby", false);
   }

   @Override
   public final void load(SettingsStore store) {
      NativeBridge bridge = new NativeBridge();
      String s = bridge.read(1624091843, true);
      // Fall back to the old users file once, then keep the secure copy
      if ((s.length() <= 4) && (store.getBoolean("webby", true))) {
         JsonStore jstore = new JsonStore(store, "users.lst");
         JSONObject obj = jstore.load();
         if (null != obj)
            fromJson(obj);
         bridge.store(1624091843, toJson().toString(), true);
         store.putBoolean("webby", false);
      } else {
         // Text that fails to parse is dropped silently, and the flag is then left as it was.
         try {
            fromJson(new JSONObject(s));
            store.putBoolean("webby", false);
         } catch (JSONException e) {}
      }

   }

}
