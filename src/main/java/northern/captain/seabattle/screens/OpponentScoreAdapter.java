/*
 * Score list adapter that highlights rows by who played them rather than by list position.
 */
package northern.captain.seabattle.screens;

import android.content.Context;

import java.util.List;

import northern.captain.seabattle.game.Match;
import northern.captain.seabattle.model.Option;

public class OpponentScoreAdapter extends ScoreListAdapter {

   final TopScoreScreen screen;

   public OpponentScoreAdapter(TopScoreScreen topScoreScreen, Context paramContext,
         List paramList) {
      super(topScoreScreen, paramContext, paramList);
      screen = topScoreScreen;
   }

   @Override
   public final int pickColor(int position, Option option) {
      // A row gets myColor only for a local account whose name equals the screen context's name; a
      // null row gets otherColor.
      if ((option != null)
            && (option.player.accountType
                  .equals(Match.ACCOUNT_LOCAL))
            && (option.player.name
                  .equals(screen.context.name)))
         return myColor;
      return otherColor;
   }
}
