package northern.captain.seabattle.game;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message on to AndroidPlayer.handleWorkerMessage on this handler's looper.
 */
final class MessageHandler extends Handler {
   final AndroidPlayer player;
   MessageHandler(AndroidPlayer handler) {
      this.player = handler;
   }
   @Override
   public final void handleMessage(Message msg) {
      AndroidPlayer.handleWorkerMessage(player, msg);
   }
}
