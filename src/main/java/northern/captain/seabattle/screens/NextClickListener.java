/*
 * A click on the win screen's next button opens the action dialog, which also replays that
 * button's entrance animation.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

   final WinScreen screen;

   NextClickListener(WinScreen winScreen) {
      screen = winScreen;
   }

   @Override
   public final void onClick(View view) {
      screen.showActionDialog();
   }
}
