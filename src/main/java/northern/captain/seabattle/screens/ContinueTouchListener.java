package northern.captain.seabattle.screens;

import android.view.MotionEvent;
import android.view.View;

final class ContinueTouchListener implements View.OnTouchListener {

   final WinScreen screen;
   /**
    * Only the first touch acts; later touches are consumed and ignored.
    */
   private boolean handled;

   ContinueTouchListener(WinScreen winScreen) {
      screen = winScreen;
      handled = false;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      if (!handled) {
         handled = true;
         screen.context.flags = 128;
         screen.context.state = null;
         screen.startConnection();
         // Ranked players go through key 5 with both score screens set to mode 0 for match mode 0,
         // else mode 1; the others go on with key 1.
         if (screen.context.controller.getTopTen().getPlace() != -1) {
            ((TopTenScreen) screen.host.getScreen(78))
                  .setScoreMode(screen.context.controller.getGameType() == 0 ? 0 : 1);
            ((TopTenScreen) screen.host.getScreen(80))
                  .setScoreMode(screen.context.controller.getGameType() != 0 ? 1 : 0);
            screen.host.handleKey(5);
         } else {
            screen.host.handleKey(1);
         }
      }
      return true;
   }
}
