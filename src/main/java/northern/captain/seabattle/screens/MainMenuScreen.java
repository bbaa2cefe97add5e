/*
 * Runs the main menu. On each entry it ends the environment's game, builds two button animators
 * (four top menu buttons and one bottom options button), inflates the layout and fades it in. The
 * listener classes it binds read the container field so they can fade it out before they send
 * their keys to the host. After a version change it posts an InfoDialog one second later and saves
 * the version. onLeave resets and drops the animators and the container, so the next entry starts
 * fresh.
 */
package northern.captain.seabattle.screens;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.webrival.RivalInviteBase;
import northern.captain.tools.ButtonAnimator;

public final class MainMenuScreen extends PanelBase {

	View container;
	private ButtonAnimator topAnimator;
	private ButtonAnimator bottomAnimator;

	public MainMenuScreen(StateController ctrl, BoardSwapState ctx) {
		super(ctrl, ctx);
	}

	@Override
	public final void onEnter(SessionEvent image) {
		game.getEnvironment().endGame();

		topAnimator = new ButtonAnimator(game);
		topAnimator.reset();
		topAnimator.loadScaleUpAnimation();
		topAnimator.loadScaleDownAnimation();
		topAnimator.setHighlightAnimation(R.anim.hide_me);
		// The 4 here matches the four buttons later added to this animator, just as the 1 below
		// matches bottomAnimator's single button.
		topAnimator.loadPressAnimations(R.anim.run_away, 4);
		topAnimator.loadEntranceAnimations(R.anim.show_me_left_right, 4);

		bottomAnimator = new ButtonAnimator(game);
		bottomAnimator.reset();
		bottomAnimator.loadScaleUpAnimation();
		bottomAnimator.loadScaleDownAnimation();
		bottomAnimator.setHighlightAnimation(R.anim.hide_me_down);
		bottomAnimator.loadPressAnimations(R.anim.run_away, 1);
		bottomAnimator.loadEntranceAnimations(R.anim.show_me_left_right, 1);

		game.setContentView(R.layout.main);
		container = game.findViewById(R.id.mainContainer);
		// The container is shown before its fade-in starts.
		container.setVisibility(View.VISIBLE);
		container.startAnimation(AnimationUtils.loadAnimation(game,
				R.anim.fade_in));

		topAnimator.clearButtons();
		bottomAnimator.clearButtons();
		topAnimator.addButton(R.id.NewBut, new NewGameListener(this));
		topAnimator.addButton(R.id.ResumeBut, new ResumeListener(this));
		topAnimator.addButton(R.id.OptionsBut, new OptionsListener(this));
		topAnimator.addButton(R.id.QuitBut, new QuitListener(this));
		((Button) game.findViewById(R.id.NewBut)).setTypeface(game.mainTypeface);
		((Button) game.findViewById(R.id.ResumeBut)).setTypeface(game.mainTypeface);
		((Button) game.findViewById(R.id.OptionsBut)).setTypeface(game.mainTypeface);
		((Button) game.findViewById(R.id.QuitBut)).setTypeface(game.mainTypeface);

		TextView versionText = (TextView) game.findViewById(R.id.versionView);
		versionText.setTypeface(game.mainTypeface);
		versionText.setText(game.versionName);

		bottomAnimator.addButton(R.id.openOptBut,
				new OptionsButtonListener(this));

		View logo = game.findViewById(R.id.NCLogo);
		// The logo view is optional in the layout; when it is absent, no click handler is set.
		if (logo != null) {
			logo.setOnClickListener(new LogoClickListener(this));
		}

		// The bottom button's entrance uses a larger offset (800 against 400), so it starts after
		// the top menu buttons.
		topAnimator.startOffsetAnimations(400);
		bottomAnimator.startOffsetAnimations(800);

		game.reapplyLanguage();
		// The 1000 ms delay on the game's handler lets the menu's fade-in start before the dialog
		// appears. The version is saved right after the post.
		if (game.versionChanged()) {
			game.handler.postDelayed(new ShowDialogAction(this), 1000L);
			game.saveVersion();
		}

		// Each visit to the menu resets the shared context flags to 0 and forgets the last invited
		// user, so the flag value 128 that YouLostScreen sets does not reach NextPageAction
		// afterwards.
		context.flags = 0;
		RivalInviteBase.lastInviteUser = null;
	}

	@Override
	public final void onLeave(SessionEvent image) {
		container = null;
		// The animators are built only in onEnter, so these checks cover an onLeave that comes
		// without a prior onEnter.
		if (topAnimator != null) {
			topAnimator.reset();
		}
		if (bottomAnimator != null) {
			bottomAnimator.reset();
		}
		topAnimator = null;
		bottomAnimator = null;
		super.onLeave(image);
	}
}
