/*
 * A click on the win screen's play button starts a new request through startNewRequest.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {

   final WinScreen screen;

   PlayClickListener(WinScreen winScreen) {
      screen = winScreen;
   }

   @Override
   public final void onClick(View view) {
      screen.startNewRequest();
   }
}
