package northern.captain.seabattle.screens;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {

   final WinScreen screen;

   PlayClickListener(WinScreen paramMultiplyerWinScreen) {
      screen = paramMultiplyerWinScreen;
   }

   @Override
   public final void onClick(View paramView) {
      // Starts a new request directly from the win screen.
      screen.startNewRequest();
   }
}
