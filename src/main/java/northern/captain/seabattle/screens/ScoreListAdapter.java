/*
 * ArrayAdapter for the score table that keeps its own filtered row list instead of the adapter's
 * built-in one. The constructor picks rows by the screen's scoreMode, getCount and getView read
 * only that list, and pickColor sets the text color of each row. getView reuses row views and
 * fills the icon, rank number, player, opponent, score and time from the Option at that position.
 */
package northern.captain.seabattle.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import northern.captain.seabattle.model.Option;
import northern.captain.seabattle.pro.R;

public class ScoreListAdapter extends ArrayAdapter {

   final TopTenScreen screen;
   /**
    * Indexed by Option.kind, so every kind shown must lie in 0 to 3.
    */
   protected int[] rankIcons = {R.drawable.small_im_and, R.drawable.small_im_bt,
         R.drawable.small_im_globe, R.drawable.small_im_pass};
   /**
    * Index of the highlighted row, taken from the top-ten place; -1 matches no row.
    */
   protected int myRowIndex = -1;
   protected int myColor;
   protected int otherColor;
   /**
    * The rows actually shown; subclasses may replace the list after construction.
    */
   protected List rows = new ArrayList();

   public ScoreListAdapter(TopTenScreen screen, Context context,
         List allRows) {
      // No list goes to the superclass; the count and rows come from rows through the overrides
      // below.
      super(context, R.layout.topscore_row);
      this.screen = screen;
      myColor = screen.game.getResources().getColor(R.color.myScoreColor);
      otherColor = screen.game.getResources().getColor(R.color.fontButColor);
      myRowIndex = screen.context.controller.getTopTen().getPlace();
      // mode 0 keeps entries of kind 0, mode 1 keeps all other kinds
      Iterator localIterator = allRows.iterator();
      while (localIterator.hasNext()) {
         Option option = (Option) localIterator.next();
         // E.g. kinds 0, 2, 0 give two rows in mode 0 and one in mode 1, while mode 2 keeps none.
         if ((screen.scoreMode == 0) && (option.kind == 0))
            rows.add(option);
         if ((screen.scoreMode != 1) || (option.kind == 0))
            continue;
         rows.add(option);
      }
   }

   public int pickColor(int paramInt, Option paramOption) {
      // Compares against the position in the filtered list, not the place in the full table.
      if (paramInt == myRowIndex)
         return myColor;
      return otherColor;
   }

   @Override
   public int getCount() {
      return rows.size();
   }

   @Override
   public View getView(int row_index, View paramView, ViewGroup parent) {
      if (paramView == null) {
         LayoutInflater localLayoutInflater = (LayoutInflater) screen.game
               .getSystemService("layout_inflater");
         paramView = localLayoutInflater.inflate(R.layout.topscore_row, null);
      }
      Option option = (Option) rows.get(row_index);
      int color = pickColor(row_index, option);
      if (option != null) {
         ImageView icon = (ImageView) paramView.findViewById(R.id.scrowImg);
         if (icon != null)
            icon.setImageResource(rankIcons[option.kind]);
         TextView num = (TextView) paramView.findViewById(R.id.scrowNum);
         // Positions are 0-based, so row 0 shows as "1.".
         num.setText(new StringBuilder(String.valueOf(Integer
               .toString(row_index + 1))).append(".").toString());
         num.setTypeface(screen.game.mainTypeface);
         // The number is colored by whether stars exceed 200, apart from pickColor.
         if (option.stars > 200)
            num.setTextColor(myColor);
         else
            num.setTextColor(otherColor);
         TextView player = (TextView) paramView.findViewById(R.id.scrowPlayer);
         player.setText(option.player.name);
         player.setTypeface(screen.game.mainTypeface);
         player.setTextColor(color);
         TextView player2 = (TextView) paramView.findViewById(R.id.scrowOpPlayer);
         player2.setTypeface(screen.game.mainTypeface);
         player2.setTextColor(color);
         // A row without an opponent shows the vsUnknown string.
         if (option.opponent != null)
            player2.setText("vs " + option.opponent.name);
         else
            player2.setText(R.string.vsUnknown);
         TextView score = (TextView) paramView.findViewById(R.id.scrowScore);
         score.setText(Integer.toString(option.getScore()));
         score.setTypeface(screen.game.mainTypeface);
         score.setTextColor(color);
         TextView time = (TextView) paramView.findViewById(R.id.scrowTime);
         time.setText(option.getTimeText());
         time.setTypeface(screen.game.mainTypeface);
         time.setTextColor(color);
      }
      // Applied even when the row's Option is null.
      paramView.setBackgroundResource(R.drawable.listselectorinvisible);
      return paramView;
   }
}
