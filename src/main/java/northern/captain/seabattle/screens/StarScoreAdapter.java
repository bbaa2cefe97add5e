/*
 * Adapter for the stars mode of the online score screen: it shows every row it is given, marks
 * each with a star icon, and puts the player's rank name on the second line instead of the
 * opponent. Row colors come from the inherited identity check, and a row whose stars exceed 200
 * gets myColor on the number and the second line. Binding a row also writes that row's score into
 * its player profile, which sets the rank.
 */
package northern.captain.seabattle.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.model.Option;
import northern.captain.seabattle.pro.R;

public final class StarScoreAdapter extends OpponentScoreAdapter {

   final TopScoreScreen screen;

   public StarScoreAdapter(TopScoreScreen topScoreScreen, Context paramContext,
         List paramList) {
      super(topScoreScreen, paramContext, paramList);
      screen = topScoreScreen;
      // Replaces the list the parent constructor filtered, which holds nothing in mode 2, with all
      // rows as given.
      rows = paramList;
   }

   @Override
   public final View getView(int rowIndex, View row, ViewGroup paramViewGroup) {
      if (row == null) {
         LayoutInflater localLayoutInflater = (LayoutInflater) screen.game
               .getSystemService("layout_inflater");
         row = localLayoutInflater.inflate(R.layout.topscore_row, null);
      }
      Option option = (Option) rows.get(rowIndex);
      int color = pickColor(rowIndex, option);
      if (option != null) {
         ImageView icon = (ImageView) row.findViewById(R.id.scrowImg);
         if (icon != null)
            icon.setImageResource(R.drawable.v2_star);
         TextView number = (TextView) row.findViewById(R.id.scrowNum);
         number.setText(new StringBuilder(String.valueOf(Integer.toString(rowIndex + 1)))
               .append(".").toString());
         number.setTypeface(screen.game.mainTypeface);
         if (option.stars > 200)
            number.setTextColor(myColor);
         else
            number.setTextColor(otherColor);
         TextView player = (TextView) row.findViewById(R.id.scrowPlayer);
         player.setText(option.player.name);
         player.setTypeface(screen.game.mainTypeface);
         player.setTextColor(color);
         TextView player2 = (TextView) row.findViewById(R.id.scrowOpPlayer);
         player2.setTypeface(screen.game.mainTypeface);
         if (option.stars > 200)
            player2.setTextColor(myColor);
         else
            player2.setTextColor(color);
         // Sets the player's score from this row before updateRank, so the rank name reflects this
         // row's score; the profile object itself is changed.
         option.player.setScore(option.getScore());
         option.player.updateRank();
         // A description, when present, follows the rank name after a comma.
         if (option.player.description != null)
            player2.setText(new StringBuilder(String.valueOf(PlayerProfile.getRankName(option.player
                  .getRank()))).append(", ").append(option.player.description).toString());
         else
            player2.setText(PlayerProfile.getRankName(option.player.getRank()));
         TextView score = (TextView) row.findViewById(R.id.scrowScore);
         score.setText(Integer.toString(option.getScore()));
         score.setTypeface(screen.game.mainTypeface);
         score.setTextColor(color);
         TextView time = (TextView) row.findViewById(R.id.scrowTime);
         // E.g. a time of 30250 shows as (30250 - 30000) / 100 = 2.5.
         time.setText(Float.toString((option.time - 30000L) / 100.0f));
         time.setTypeface(screen.game.mainTypeface);
         time.setTextColor(color);
      }
      row.setBackgroundResource(R.drawable.listselectorinvisible);
      return row;
   }
}
