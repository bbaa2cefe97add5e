/*
 * On a click, fades out the score layout and only then runs ModeCycleTask to switch to the next
 * score mode.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class ModeToggleListener implements View.OnClickListener {

   final TopScoreScreen screen;

   ModeToggleListener(TopScoreScreen scoreScreen) {
      screen = scoreScreen;
   }

   @Override
   public final void onClick(View view) {
      screen.fadeOutThen(screen.layout, new ModeCycleTask(this));
   }
}
