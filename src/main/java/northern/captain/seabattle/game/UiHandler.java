/*
 * Forwards every message to AndroidPlayer.handleUiMessage on this handler's looper, together with
 * its player.
 */
package northern.captain.seabattle.game;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler {
   final AndroidPlayer player;
   UiHandler(AndroidPlayer handler) {
      this.player = handler;
   }
   @Override
   public final void handleMessage(Message msg) {
      AndroidPlayer.handleUiMessage(player, msg);
   }
}
