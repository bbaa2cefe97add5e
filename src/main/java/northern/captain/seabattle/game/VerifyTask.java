/*
 * Runnable that asks the TaskDispatcher singleton to verify when run, ignoring its player.
 */
package northern.captain.seabattle.game;

import northern.captain.tools.TaskDispatcher;

final class VerifyTask implements Runnable {
   final AndroidPlayer player;
   VerifyTask(AndroidPlayer handler) {
      this.player = handler;
   }
   @Override
   public final void run() {
      TaskDispatcher.getInstance().verify();
   }
}
