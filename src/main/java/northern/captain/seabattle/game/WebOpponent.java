/*
 * Remote opponent reached through the ServerConnection singleton, with a session id that
 * identifies the web game. The profile constructor starts a new game with session id 0. load
 * instead restores the opponent, the host role and the session id from settings and reconnects.
 * Either way, bindPeer makes this object the connection's listener and starts its threads.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.server.ServerConnection;
import northern.captain.tools.SettingsStore;
import northern.captain.tools.ToastManager;

public final class WebOpponent extends RemoteOpponent {
   public WebOpponent(SeabattleNC app) {
      super(app);
   }

   public WebOpponent(SeabattleNC app, final PlayerProfile profile) {
      super(app, false, profile);
      connection = ServerConnection.getInstance();
      connection.setSessionId(0L);
      this.bindPeer(profile);
   }

   private void bindPeer(final PlayerProfile profile) {
      connection.setListener(this);
      connection.setProfile(profile);
      connection.startThreads();
   }

   @Override
   public final void save(SettingsStore store) {
      if (opponent != null) {
         store.putString("webPlayer", opponent.name);
         store.putString("webDevice", opponent.device);
         store.putString("webUUID", opponent.id);
      }
      store.putBoolean("webIamServer", isHost);
      // Stored as a decimal string; Match.load builds a WebOpponent only when this value is
      // nonzero.
      store.putString("webSID", Long.toString(connection.getSessionId()));
   }

   @Override
   public final void onComplete() {
      // An even session id makes this side the host: 42 hosts, 7 does not.
      isHost = connection.getSessionId() % 2 == 0;
      ToastManager.showToast(0, R.string.remConnectedToRemote, false);
      if (listener != null)
         listener.onConnected();
      // When the app is stopped, or the match is not a web game (type 2), the connection is set to
      // state 2 and the time is reset.
      if (app.isStopped() || game == null
            || game.getGameType() != 2) {
         connection.setState(2);
         resetTime();
      }
   }

   @Override
   public final void load(SettingsStore store) {
      // Missing settings give an opponent named "wwwPlayer" on device "unknown".
      opponent = new PlayerProfile(store.getString("webPlayer", "wwwPlayer"),
            store.getString("webDevice", "unknown"), store.getString("webUUID", "null"));
      localUser = (PlayerProfile) PlayerRegistry.getInstance().getOrCreate(app
               .getBoardState().name);
      isHost = store.getBoolean("webIamServer", false);
      long sessionId = Long.parseLong(store.getString("webSID", "0"));
      connection = ServerConnection.getInstance();
      connection.setSessionId(sessionId);
      this.bindPeer(localUser);
   }

   @Override
   public final boolean isRunning() {
      // Running means a nonzero session id and a live connection.
      return connection != null && connection.getSessionId() != 0
            && connection.isConnected();
   }
}
