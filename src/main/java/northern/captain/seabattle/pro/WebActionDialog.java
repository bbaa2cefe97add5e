/*
 * Shows a rival's name, rank and location from a RoomInfo, with four buttons animated by a
 * ButtonAnimator. Three buttons close the dialog and then report the RoomInfo to the callback's
 * onPrimary, onSecondary or onTertiary; the fourth only closes it. Button captions come from the
 * callback's textForId. The animator is reset and dropped on both ways out, closeDialog and the
 * back key.
 */
package northern.captain.seabattle.pro;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.model.RoomInfo;
import northern.captain.tools.ButtonAnimator;

public final class WebActionDialog extends Dialog {

	private SeabattleNC app;
	/**
	 * onCreate calls textForId on it without a null check, so the dialog must be created with a
	 * callback; the click listeners check again before reporting.
	 */
	WebActionCallback callback;
	RoomInfo message;
	private ButtonAnimator dialogHelper;

	public WebActionDialog(SeabattleNC context, WebActionCallback callback,
			RoomInfo message) {
		super(context);
		app = context;
		this.callback = callback;
		this.message = message;
	}

	/**
	 * Resets the animator before dismissing; the null check lets a repeated call, or a call after
	 * the back key, skip the reset.
	 */
	final void closeDialog() {
		if (dialogHelper != null)
			dialogHelper.reset();
		dialogHelper = null;
		dismiss();
	}

	/**
	 * Does the same cleanup as closeDialog, then runs the default back handling, which cancels the
	 * dialog.
	 */
	@Override
	public final void onBackPressed() {
		if (dialogHelper != null)
			dialogHelper.reset();
		dialogHelper = null;
		super.onBackPressed();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webaction_dlg);

		dialogHelper = new ButtonAnimator(app, new WebActionViewFinder(this));
		dialogHelper.reset();
		dialogHelper.loadScaleUpAnimation();
		dialogHelper.loadScaleDownAnimation();
		dialogHelper.setHighlightAnimation(R.anim.hide_me);
		// Both load calls pass 4, matching the four buttons added below.
		dialogHelper
				.loadPressAnimations(R.anim.run_away, 4);
		dialogHelper.loadEntranceAnimations(
				R.anim.show_me_left_right, 4);
		dialogHelper.clearButtons();

		dialogHelper.addButton(R.id.webABut1,
				new WebActionPrimaryListener(this));
		Button button = ((Button) findViewById(R.id.webABut1));
		button.setTypeface(app.mainTypeface);
		// A null caption keeps the text set in the layout; the same rule applies to all four
		// buttons.
		String tXT = this.callback.textForId(R.id.webABut1);
		if (tXT != null)
			button.setText(tXT);

		dialogHelper.addButton(R.id.webABut2,
				new WebActionSecondaryListener(this));
		button = ((Button) findViewById(R.id.webABut2));
		button.setTypeface(app.mainTypeface);
		tXT = this.callback.textForId(R.id.webABut2);
		if (tXT != null)
			button.setText(tXT);

		dialogHelper.addButton(R.id.webABut3,
				new WebActionTertiaryListener(this));
		button = ((Button) findViewById(R.id.webABut3));
		button.setTypeface(app.mainTypeface);
		tXT = this.callback.textForId(R.id.webABut3);
		if (tXT != null)
			button.setText(tXT);

		dialogHelper.addButton(R.id.webABut4,
				new WebActionCloseListener(this));
		button = ((Button) findViewById(R.id.webABut4));
		button.setTypeface(app.mainTypeface);
		tXT = this.callback.textForId(R.id.webABut4);
		if (tXT != null)
			button.setText(tXT);

		TextView view = (TextView) findViewById(R.id.webActionRivalNameLbl);
		view.setTypeface(app.mainTypeface);
		view = (TextView) findViewById(R.id.webActionRivalRankLbl);
		view.setTypeface(app.mainTypeface);
		view = (TextView) findViewById(R.id.webActionRivalLangLbl);
		view.setTypeface(app.mainTypeface);

		view = (TextView) findViewById(R.id.webActionRivalName);
		view.setTypeface(app.mainTypeface);
		view.setText(this.message.name);
		view = (TextView) findViewById(R.id.webActionRivalRank);
		view.setTypeface(app.mainTypeface);
		view.setText(PlayerProfile.getRankName(this.message.rank));
		view = (TextView) findViewById(R.id.webActionRivalLang);
		view.setTypeface(app.mainTypeface);
		// A missing location is shown as a dash.
		view.setText(this.message.location == null ? "-" : this.message.location);

		// Entrance animations start only after all four buttons are added.
		dialogHelper.startOffsetAnimations(0);
	}
}
