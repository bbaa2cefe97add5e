/*
 * Shows the second player's board and profile once a game ends. onEnter loads the layout, fades
 * its children in and applies the shared typeface to every label. It then fills the labels from
 * the second player's profile and gives the board view the second session. The board view also
 * gets an EnemyFieldScreenRunnable holding this screen, which picks the next screen when it runs.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.ResourceCatalog;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.pro.AfterGameFieldView;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.screens.PanelBase;
import northern.captain.seabattle.screens.SessionEvent;
import northern.captain.seabattle.screens.StateController;

/**
 * After-game screen showing the opponent's board, name, rank, stars, wins and language.
 */
public final class EnemyFieldScreen extends PanelBase {

	public EnemyFieldScreen(StateController controller, BoardSwapState context) {
		super(controller, context);
	}

	/**
	 * Looks the view up in the current content view each time, so it only works after
	 * setContentView has loaded the layout.
	 */
	private void setLabelText(int txtId, String name) {
		TextView txt = ((TextView) game.findViewById(txtId));
		txt.setText(name);		
	}
	
	@Override
	public final void onEnter(SessionEvent e) {
		game.setContentView(R.layout.enemy_field);
		// A delay of 0 starts the fade on every child at the same moment instead of one after
		// another.
		final ViewGroup mainLay = ((ViewGroup)game.findViewById(R.id.enemyFieldMainLayout));
		mainLay
				.setLayoutAnimation(new LayoutAnimationController(
						AnimationUtils.loadAnimation(game, R.anim.fade_in),
						0));
		mainLay.startLayoutAnimation();
		applyTypeface(R.id.enemyNameLbl);
		applyTypeface(R.id.enemyRankLbl);
		applyTypeface(R.id.enemyStarsLbl);

		applyTypeface(R.id.enemyWinsL);
		applyTypeface(R.id.enemyWinsLbl);
		applyTypeface(R.id.enemyLangL);
		applyTypeface(R.id.enemyLangLbl);
		
		
		// Both the profile and the board come from the second player of the shared controller.
		PlayerProfile profile = context.controller.getPlayerB().getProfile();
		AfterGameFieldView view = (AfterGameFieldView)game.findViewById(R.id.enemyFieldView); 
		view.setCallback(new EnemyFieldScreenRunnable(this));
		view.setBoard(context.controller.getSessionB());
		  
		// Labels come from the opponent's profile. The rank is drawn in the winner colour when the
		// opponent's slot is 200 or more.
		setLabelText(R.id.enemyNameLbl, profile.name);
		setLabelText(R.id.enemyRankLbl, profile.getRankTitle());
		setLabelText(R.id.enemyLangLbl, profile.location);
		((TextView) game.findViewById(R.id.enemyRankLbl)).setTextColor(context.controller.getPlayerB().getSlot() >= 200 ? game.getResources().getColor(R.color.winnerScoreColor) : game.getResources().getColor(R.color.inkColor));
		// For example, a last-seen value of 5 and a score of 120 give "+5 (120)".
		setLabelText(R.id.enemyStarsLbl, "+" + profile.getLastSeen() + " (" + profile.getScore() + ")");
		// For example, 7 wins out of 12 games gives "7 (12)".
		setLabelText(R.id.enemyWinsLbl, profile.getWins() + " (" + profile.getGamesPlayed() + ")");
		
		
		// The sailor picture is chosen from the profile's friendCode.
		game.findViewById(R.id.enemySailor).setBackgroundResource(ResourceCatalog.getInstance().getSailorImage(profile.friendCode));

	}	
		
}
