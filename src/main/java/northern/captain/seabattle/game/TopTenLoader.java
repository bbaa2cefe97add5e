/*
 * Fetches the top-ten table from a server. It takes the shared BaseConnection, listens on it, and
 * fills the inherited TopTenStore data from "topTen" replies, keeping the "topstars" part in a
 * separate cache. Its Lifecycle hooks pause the connection and restart it. Results, text and
 * errors are reported to the callback inherited from TopTenStore.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.ModelBase;
import northern.captain.seabattle.server.BaseConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class TopTenLoader extends TopTenStore implements ResponseListener {
   /**
    * Static, so every loader shares one connection; it is null after a GameException until the
    * next onResume.
    */
   private static BaseConnection connection;
   private ResponseListener listener;
   private ModelBase cache = new ModelBase();

   public TopTenLoader() {
      limit = 50;
      connection = BaseConnection.getInstance();
      connection.setListener(this);
      SeabattleNC.instance().addListener(this);
   }

   @Override
   public final void onPause() {
      if (connection != null)
         connection.pause();
   }

   @Override
   public final void onSuccess(Object result) {
   }

   @Override
   public final void setListener(ResponseListener listener) {
      this.listener = listener;
   }

   public final void loadFrom(TopTenStore store) {
      // Hands this store's JSON, which includes the users, to the listener. setListener must have
      // been called first, or onJsonResponse throws NullPointerException.
      onJsonResponse(store.toJson());
   }

   @Override
   public final void onJsonReceived(JSONObject json) {
      try {
         // Only topTen messages are handled. The table is cleared before parsing, so a
         // JSONException midway leaves it partly filled; the callback is told of the error.
         if (json.getString("type").equals("topTen")) {
            clear();
            fromJson(json);
            cache.clear();
            cache.fromJson(json.getJSONObject("topstars"));
            // An "mdf" object is passed on to RemoteOpponent.applyUserUpdate when present.
            if (json.has("mdf"))
               RemoteOpponent.applyUserUpdate(json.getJSONObject("mdf"));
            if (callback != null)
               callback.onTurnReady(true);
         }
      } catch (JSONException e) {
         e.printStackTrace();
         if (callback != null)
            callback.onError(e, String.valueOf(e));
      }
   }

   @Override
   public final void onComplete() {
   }

   @Override
   public final void onFailure(Exception error, String message) {
      if (callback != null)
         callback.onError(error, message);
      // A GameException releases the shared connection, and the next onResume takes a new
      // instance.
      if (error instanceof GameException) {
         BaseConnection.release();
         connection = null;
      }

   }

   @Override
   public final void onJsonResponse(JSONObject json) {
      listener.onJsonResponse(json);
   }

   @Override
   public final void onResume() {
      // Reacquires the connection if a failure released it, then makes this loader its listener
      // again before starting it.
      if (connection == null)
         connection = BaseConnection.getInstance();
      connection.setListener(this);
      connection.start();
   }

   @Override
   public final void onText(String text) {
      if (callback != null)
         callback.showText(text);
   }

   public final ModelBase getCache() {
      return cache;
   }
}
