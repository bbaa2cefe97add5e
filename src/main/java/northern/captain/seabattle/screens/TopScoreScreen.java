/*
 * Online score screen built on TopTenScreen, with its own TopTenLoader as the source of rows. It
 * starts in scoreMode 2, where the loader's cached rows go to StarScoreAdapter and the headers
 * read player, stars and luck. The other modes take the loader's rows directly, use
 * OpponentScoreAdapter and show player, score and time headers. A click cycles the mode, and
 * showNextScreen sends key 13.
 */
package northern.captain.seabattle.screens;

import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.game.Callback;
import northern.captain.seabattle.game.TopTenLoader;
import northern.captain.seabattle.pro.R;

public final class TopScoreScreen extends TopTenScreen {

   private TopTenLoader scoreModel = new TopTenLoader();

   public TopScoreScreen(StateController stateController, BoardSwapState board) {
      super(stateController, board);
      // Mode 2 is the star list; ModeCycleTask moves it on to 0 and then 1.
      scoreMode=2;
      // Its own connect button reloads through its own loader.
      controller = this;
   }

   /**
    * Starts loading the online scores; the loader reports to the callback set last.
    */
   public final void reconnect() {
      scoreModel.onResume();
      reloadScores();
   }

   public final void disconnect() {
      scoreModel.onPause();
   }

   @Override
   protected final void loadScores() {
      // Mode 2 reads the loader's cache; the other modes read its rows directly.
      scores = scoreMode == 2 ? scoreModel.getCache().getRows() : scoreModel.getRows();
      setScores(scores);
      bindScoreList();

   }

   public final void setCallback(Callback cb){
      scoreModel.setCallback(cb);
   }

   @Override
   public final void onEnter(SessionEvent paramSessionEvent) {
      super.onEnter(paramSessionEvent);
      localScoreButton.setBackgroundResource(R.drawable.im_globe);
      animator
            .setAndScoreClickListener(new ModeToggleListener(this));

   }

   @Override
   protected final ScoreListAdapter createAdapter() {
      return scoreMode == 2 ? new StarScoreAdapter(this, game, scores)
            : new OpponentScoreAdapter(this, game, scores);
   }

   @Override
   protected final void bindScoreList() {
      // Index 0 stays unset, since the first header column keeps its text.
      int[] columnLabels;
      int i = 0;
      ListView localListView = (ListView) game.findViewById(R.id.scoreList);
      ScoreListAdapter localScoreListAdapter = createAdapter();
      localListView.setAdapter(localScoreListAdapter);
      localListView.setHorizontalScrollBarEnabled(false);
      localListView.setDividerHeight(0);
      localListView.setVerticalScrollBarEnabled(false);
      localListView.setClickable(false);
      localListView.setFocusableInTouchMode(false);
      TableRow localTableRow = (TableRow) ((TableLayout) game.findViewById(R.id.topTenTableLay))
            .getChildAt(0);
      int j = localTableRow.getChildCount();
      if (scoreMode != 2) {
         columnLabels = new int[4];
         columnLabels[1] = R.string.tblPlayer;
         columnLabels[2] = R.string.tblScore;
         columnLabels[3] = R.string.tblTime;
         
      }else {
         columnLabels = new int[4];
         columnLabels[1] = R.string.tblPlayer;
         columnLabels[2] = R.string.tblStars;
         columnLabels[3] = R.string.tblLuck;
      }
      // Every TextView in the header gets the typeface, but only columns 1 to 3 are relabeled.
      // columnLabels has four entries, so any TextView in the header must sit at index 3 or lower.
      for (; i < j; i++) {
         View localObject = localTableRow.getChildAt(i);
         if ((localObject instanceof TextView)) {
            TextView localTextView = (TextView) localObject;
            localTextView.setTypeface(game.mainTypeface);
            if (i > 0)
               localTextView.setText(columnLabels[i]);
         }
      }
   }

   @Override
   protected final void showNextScreen() {
      // Key 13 leads from state 78 to 80 and from 80 to 78 in the transition table.
      host.handleKey(13);
   }

   public final void resetScores() {
      scoreModel.clear();
   }

   public final void reloadScores() {
      // Clears the loader, then fills it from the controller's top-ten store.
      scoreModel.clear();
      scoreModel.loadFrom(context.controller.getTopTen());
   }
}
