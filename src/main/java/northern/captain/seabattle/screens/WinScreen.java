/*
 * Results screen shown after a game. onEnter inflates the layout and wires the next and play
 * buttons, a full-view touch handler and a fade-in. It then fills the score, time, opponent,
 * place, games, wins and star row from player A's tally and profile, and the game type decides
 * which button layers respond. A touch and the back key both call startConnection and clear
 * context.state with flags 128 before moving on. onLeave dismisses the progress dialog and cancels
 * any retry.
 */
package northern.captain.seabattle.screens;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.ResourceCatalog;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.TopTenStore;
import northern.captain.seabattle.model.Option;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.webrival.WebActionHandler;
import northern.captain.tools.ButtonAnimator;
import northern.captain.tools.OverlayLayout;
import northern.captain.tools.OverlayScreen;

public final class WinScreen extends WebActionHandler {

   private ButtonAnimator winnerNextButton;
   private ButtonAnimator winnerPlayButton;
   private int[] starIds = { R.id.winStarImg0, R.id.winStarImg1, R.id.winStarImg2,
         R.id.winStarImg3, R.id.winStarImg4, R.id.winStarImg5, R.id.winStarImg6, R.id.winStarImg7 };

   public WinScreen(StateController controller, BoardSwapState swapState) {
      super(controller, swapState);
   }

   private void setLabelText(int id, String text) {
      ((TextView) game.findViewById(id)).setText(text);
   }

   private void setBoldLabel(int id) {
      ((TextView) game.findViewById(id)).setTypeface(game.mainTypeface);
   }

   @Override
   public final void onEnter(SessionEvent event) {
      // Resets the shared overlay counter before the new layout replaces the old content.
      OverlayScreen.openCount = 0;
      game.setContentView(R.layout.youwon);
      View youwonView = game.findViewById(R.id.youwonView);
      winnerNextButton = new ButtonAnimator(game);
      winnerNextButton.reset();
      winnerNextButton.loadScaleUpAnimation();
      winnerNextButton.loadScaleDownAnimation();
      winnerNextButton.setHighlightAnimation(R.anim.hide_me_right_left);
      winnerNextButton.loadPressAnimations(R.anim.run_away, 1);
      winnerNextButton.loadEntranceAnimations(R.anim.show_me_left_right, 1);
      winnerNextButton.clearButtons();
      winnerNextButton.addButton(R.id.youwonNextBut, new NextClickListener(this));
      winnerPlayButton = new ButtonAnimator(game);
      winnerPlayButton.reset();
      winnerPlayButton.loadScaleUpAnimation();
      winnerPlayButton.loadScaleDownAnimation();
      winnerPlayButton.setHighlightAnimation(R.anim.hide_me_left_right);
      winnerPlayButton.loadPressAnimations(R.anim.run_away, 1);
      winnerPlayButton.loadEntranceAnimations(R.anim.show_me_right_left_shake, 1);
      winnerPlayButton.clearButtons();
      winnerPlayButton.addButton(R.id.youwonNextBut2, new PlayClickListener(this));
      ViewGroup wonScreen = (ViewGroup) game.findViewById(R.id.wonContainer);
      wonScreen.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(game,
            R.anim.fade_in), 0));
      wonScreen.startLayoutAnimation();
      // A touch anywhere on the view moves on; ContinueTouchListener acts only on the first one.
      youwonView.setOnTouchListener(new ContinueTouchListener(this));

      setBoldLabel(R.id.winScoreLbl);
      setBoldLabel(R.id.winScoreVal);
      setBoldLabel(R.id.winTimeLbl);
      setBoldLabel(R.id.winTimeVal);
      setBoldLabel(R.id.lostLbl);
      setBoldLabel(R.id.lostName);
      setBoldLabel(R.id.winPlaceLbl);
      setBoldLabel(R.id.winPlaceVal);
      setBoldLabel(R.id.winsLbl);
      setBoldLabel(R.id.winsVal);
      setBoldLabel(R.id.winGamesLbl);
      setBoldLabel(R.id.winGamesVal);
      setBoldLabel(R.id.starsLbl);
      setBoldLabel(R.id.starsVal);
      // Stats are filled only when player A exists; otherwise the labels are left as inflated.
      if (context.controller.getPlayerA() != null) {
         PlayerProfile profile = context.controller.getPlayerA().getProfile();
         Option option = context.controller.getPlayerA().getTally();
         setLabelText(R.id.winScoreVal, Integer.toString(option.getScore()));
         setLabelText(R.id.winTimeVal, option.getTimeText());
         setLabelText(R.id.lostName, new StringBuilder(String.valueOf(
               context.controller.getPlayerB().getTally().getScore())).append(", ").append(
               context.controller.getPlayerB().getProfile().getRankTitle()).toString());
         TopTenStore ranking = context.controller.getTopTen();
         // Places are 0-based: place 0 shows "#1", and -1 shows "--".
         setLabelText(R.id.winPlaceVal, ranking.getPlace() != -1 ? "#"
               + Integer.toString(ranking.getPlace() + 1) : "--");
         setLabelText(R.id.winGamesVal, Integer.toString(profile.getGamesPlayed()));
         setLabelText(R.id.winsVal, Integer.toString(profile.getWins()));
         setLabelText(R.id.starsVal, Integer.toString(profile.getScore()));
         game.findViewById(R.id.medalWinImg).setBackgroundResource(ResourceCatalog.getInstance().getWinImage(
               profile.friendCode));
         // center the earned stars among the eight slots
         int starCount = profile.getLastSeen();
         // E.g. 3 stars give offset (8 - 3) / 2 = 2, so slots 2 to 4 are filled and the rest stay
         // empty. 0 stars fill none, and more than 8 give a negative offset that fills all eight.
         int offset = (8 - starCount) / 2;
         for (int i = 0; i < 8; i++) {
            ImageView icon = (ImageView) game.findViewById(starIds[i]);
            if (icon != null) {
               icon.setImageResource(i >= offset && starCount > 0 ? R.drawable.v2_star
                     : R.drawable.v2_empty);
            }
            // The count drops once per slot from the offset on, so filling stops when it reaches
            // 0.
            starCount = i >= offset ? starCount - 1 : starCount;
         }
      }
      // The play button always animates in; the next button animates in only for game type 2.
      winnerPlayButton.startOffsetAnimations(300);
      // A null controller counts as type 2; types outside 0 to 3 leave both layers as they are.
      switch (context.controller != null ? context.controller.getGameType() : 2) {
      case 0:
      case 1:
      case 3:
            ((OverlayLayout) game.findViewById(R.id.youwonButMenuLay)).setInteractive(false);
            ((OverlayLayout) game.findViewById(R.id.youwonButPlayLay)).setInteractive(true);
            break;
      case 2:
         ((OverlayLayout) game.findViewById(R.id.youwonButMenuLay)).setInteractive(true);
         ((OverlayLayout) game.findViewById(R.id.youwonButPlayLay)).setInteractive(true);
         winnerNextButton.startOffsetAnimations(300);
         break;
      default:
         break;
      }
   }

   @Override
   public final void onLeave(SessionEvent event) {
      // Nulled after reset, so the next onEnter builds a fresh animator.
      if (winnerNextButton != null)
         winnerNextButton.reset();
      winnerNextButton = null;
      // Detaches from the connection and stops retries before the parent's onLeave runs.
      dismissProgress();
      cancelRetry();
      super.onLeave(event);
   }

   @Override
   protected final void showActionDialog() {
      super.showActionDialog();
      // Replays the next button's entrance with a 600 ms offset, using the animator created in
      // onEnter.
      winnerNextButton.startOffsetAnimations(600);
   }

   @Override
   public final boolean onBackKey() {
      // Same steps as a continuing touch: start the connection and clear the state, then the
      // parent's answer decides whether handleKey may leave the screen.
      startConnection();
      context.flags = 128;
      context.state = null;
      return super.onBackKey();
   }
}
