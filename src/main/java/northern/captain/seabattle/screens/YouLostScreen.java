/*
 * Shows the result screen after a loss. On entry it ends the environment's game, builds a
 * two-button animator, fades in the container and fills the labels from the controller, with
 * player B as the winner and player A's profile as the loser. A touch on the view, handled by
 * YouLostTouchListener, or the back key starts a connection, sets the context flags to 128 and
 * clears the state. onLeave resets the animator, cancels any retry and dismisses the progress that
 * WebActionHandler holds.
 */
package northern.captain.seabattle.screens;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.model.Option;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.webrival.WebActionHandler;
import northern.captain.tools.ButtonAnimator;
import northern.captain.tools.OverlayLayout;

public final class YouLostScreen extends WebActionHandler {
	private ButtonAnimator animator;

	public YouLostScreen(StateController ctrl, BoardSwapState ctx) {
		super(ctrl, ctx);
	}

	private void setLabelText(int id, String text) {
		((TextView) game.findViewById(id)).setText(text);
	}

	@Override
	public final void onEnter(SessionEvent image) {
		PlayerProfile loser;

		game.getEnvironment().endGame();
		game.setContentView(R.layout.youlost);
		animator = new ButtonAnimator(game);
		animator.reset();
		animator.loadScaleUpAnimation();
		animator.loadScaleDownAnimation();
		animator.setHighlightAnimation(R.anim.hide_me_right_left);
		animator.loadPressAnimations(R.anim.hide_me_right_left, 2);
		animator.loadEntranceAnimations(R.anim.show_me_left_right, 2);
		animator.clearButtons();
		animator.addButton(R.id.youlostNextBut, new YouLostNextListener(this));
		animator.addButton(R.id.youlostNextBut2, new YouLostRetryListener(this));
		animator.setSlowStepDelay();

		ViewGroup lostContainer = (ViewGroup) game
				.findViewById(R.id.lostContainer);
		lostContainer.setLayoutAnimation(new LayoutAnimationController(
				AnimationUtils.loadAnimation(game, R.anim.fade_in), 0F));
		lostContainer.startLayoutAnimation();

		applyTypeface(R.id.lostWinnerLbl);
		applyTypeface(R.id.lostScoreLbl);
		applyTypeface(R.id.lostWinnerName);
		applyTypeface(R.id.lostScoreVal);
		applyTypeface(R.id.lostTimeLbl);
		applyTypeface(R.id.lostTimeVal);
		applyTypeface(R.id.lostLoserName);
		applyTypeface(R.id.lostGamesLbl);
		applyTypeface(R.id.lostGamesVal);
		applyTypeface(R.id.lostLostLbl);
		applyTypeface(R.id.lostLostVal);

		// All labels keep the text the layout defines unless the controller and both players exist
		// and player B has a tally.
		if (context.controller != null && context.controller.getPlayerB() != null
				&& context.controller.getPlayerA() != null) {
			Option result = context.controller.getPlayerB().getTally();
			if (result != null) {
				setLabelText(R.id.lostScoreVal,
						Integer.toString(result.getScore()));
				setLabelText(R.id.lostTimeVal, result.getTimeText());
				setLabelText(R.id.lostWinnerName, context.controller.getPlayerB()
						.getPlayerName());
				loser = context.controller.getPlayerA().getProfile();
				setLabelText(R.id.lostLoserName, loser.name);
				// Games lost is worked out as games played minus wins, so a profile with 12 games
				// and 5 wins shows 7.
				setLabelText(R.id.lostGamesVal, Integer.toString(loser.getGamesPlayed()));
				setLabelText(R.id.lostLostVal, Integer.toString(loser.getGamesPlayed()
						- loser.getWins()));
			}
		}

		game.findViewById(R.id.youlostview).setOnTouchListener(
				new YouLostTouchListener(this));

		// Without a controller the mode defaults to 2, which makes both button groups interactive.
		int mode = 2;
		if (context.controller != null) {
			mode = context.controller.getGameType();
		}

		// Modes 0, 1 and 3 turn off the menu button group and keep the play group interactive;
		// mode 2 turns on both. Any other value changes neither group.
		switch (mode) {
		case 0:
		case 1:
		case 3:
			((OverlayLayout) game.findViewById(R.id.youlostButMenuLay))
					.setInteractive(false);
			((OverlayLayout) game.findViewById(R.id.youlostButPlayLay))
					.setInteractive(true);
			break;
		case 2:
			((OverlayLayout) game.findViewById(R.id.youlostButMenuLay))
					.setInteractive(true);
			((OverlayLayout) game.findViewById(R.id.youlostButPlayLay))
					.setInteractive(true);
			animator.startOffsetAnimations(300);
			break;
		}

		animator.startOffsetAnimations(500);
	}

	@Override
	public final void onLeave(SessionEvent image) {
		// animator is null if onLeave comes before any onEnter.
		if (animator != null) {
			animator.reset();
		}

		animator = null;
		// The pending retry and the progress from WebActionHandler are stopped before the base
		// class's onLeave runs.
		cancelRetry();
		dismissProgress();
		super.onLeave(image);
	}

	/**
	 * Shows the base action dialog, then replays the button entrance at offset 600.
	 */
	@Override
	protected final void showActionDialog() {
		super.showActionDialog();
		animator.startOffsetAnimations(600);
	}

	@Override
	public final boolean onBackKey() {
		// Takes the same steps as YouLostTouchListener: it starts the connection, sets flags to
		// 128 and clears the state before the base class handles the key. With flags at 128,
		// NextPageAction later sends key 1 instead of 5.
		startConnection();
		context.flags = 128;
		context.state = null;
		return super.onBackKey();
	}
}
