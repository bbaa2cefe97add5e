/*
 * Runs after the fade-out: it advances scoreMode and sends key 12, which in states 78 and 80 maps
 * back to the same state and re-enters the screen.
 */
package northern.captain.seabattle.screens;

final class ModeCycleTask implements Runnable {

   final ModeToggleListener listener;

   ModeCycleTask(ModeToggleListener l) {
      listener = l;
   }

   @Override
   public final void run() {
      // cycle through the three score modes
      listener.screen.scoreMode++;
      if (listener.screen.scoreMode == 3)
         listener.screen.scoreMode = 0;
      listener.screen.host.handleKey(12);
   }
}
