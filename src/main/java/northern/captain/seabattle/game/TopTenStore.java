/*
 * Holds the top-ten table and persists it as JSON through NativeBridge under a fixed key. While
 * the "reactor" setting is unset or true, load migrates once from the "topten" JSON file. Its JSON
 * also carries the whole player registry under "users", and its pause and resume hooks do nothing
 * here so subclasses can override them.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.NativeBridge;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.ModelBase;
import northern.captain.tools.JsonStore;
import northern.captain.tools.Persistable;
import northern.captain.tools.SettingsStore;

import org.json.JSONException;
import org.json.JSONObject;

public class TopTenStore extends ModelBase implements Persistable, Lifecycle {
   /**
    * Set through setCallback and read only by subclasses; it may stay null.
    */
   protected Callback callback;

   public TopTenStore() {
      SeabattleNC.instance().addPersistable(this);
   }

   @Override
   public void onPause() {
   }

   public final void setCallback(Callback callback) {
      this.callback = callback;
   }

   @Override
   public final void save(SettingsStore store) {
      new NativeBridge().store(1564111085, toJson().toString(), true);
      store.putBoolean("reactor", false);
   }

   @Override
   public final void load(SettingsStore store) {
      NativeBridge bridge = new NativeBridge();
      String s = bridge.read(1564111085, true);
      // Fall back to the old settings file once, then keep the secure copy
      if ((s.length() <= 4) && (store.getBoolean("reactor", true))) {
         JsonStore jstore = new JsonStore(store, "topten");
         JSONObject obj = jstore.load();
         if (null != obj)
            fromJson(obj);
         bridge.store(1564111085, toJson().toString(), true);
         store.putBoolean("reactor", false);
      } else {
         try {
            fromJson(new JSONObject(s));
            store.putBoolean("reactor", false);
         } catch (JSONException e) {}
      }

   }

   @Override
   public void onResume() {
   }

   @Override
   public final JSONObject toJson() {
      JSONObject json = super.toJson();
      try {
         // The registry is embedded on every call, so each save also writes all users; if the put
         // fails, the JSON is returned without them.
         json.put("users", PlayerRegistry.getInstance().toJson());
      } catch (JSONException e) {}
      return json;
   }
}
