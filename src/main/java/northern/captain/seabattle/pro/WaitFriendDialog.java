/*
 * Runs a dialog that waits for a friend. On creation it wires cancel and random buttons through a
 * ButtonAnimator, starts an endless spinner, records the start time and schedules run on the app
 * handler each second to show elapsed time. showMessage scrolls three labels up and colours the
 * newest line. showPacketMessage turns packet messages into text, ends the wait for some ids and
 * reformats a time for another. startTime is the shared state: it is non-negative while waiting
 * and -1 once the wait ends, which stops the timer and switches new lines to the winner colour.
 */
package northern.captain.seabattle.pro;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.seabattle.screens.PanelBase;
import northern.captain.tools.ButtonAnimator;
import northern.captain.tools.MessageView;
import northern.captain.tools.ToastManager;
import northern.captain.tools.ViewFinder;

public final class WaitFriendDialog extends Dialog implements Runnable, MessageView, ViewFinder {
	
	private SeabattleNC app;
	private ButtonAnimator buttonAnimator;
	WaitFriendCallback listener;
	private View progressView;
	/**
	 * Wall-clock milliseconds taken in onCreate; -1 once the wait is over.
	 */
	private long startTime;
	private TextView timeLabel;
	/**
	 * Three rolling lines, oldest at index 0. They are filled in onCreate, which the first show()
	 * in showMessage triggers before the labels are read.
	 */
	private TextView labels[] = new TextView[3];
	private int inkColor;
	private int winnerColor;

	public WaitFriendDialog(SeabattleNC context, WaitFriendCallback listener) {
		super(context);
		this.app = context;
		this.listener = listener;
	}

	/**
	 * Resets and drops the animator, closes the dialog and marks the wait over; hide is routed
	 * here too.
	 */
	public final void dismissWait() {
		if (buttonAnimator != null)
			buttonAnimator.reset();
		buttonAnimator = null;
		dismiss();
		// Set after dismiss, so run stops rescheduling and later lines use the winner colour.
		this.startTime = -1;
	}

	@Override
	public final void setMessageRes(int text) {
		this.showMessage(app.getResources().getString(text));
	}

	@Override
	public final void showMessage(String title) {
		// Reopens the dialog if it is closed, so messages that arrive late are still shown, and
		// starts its timer again.
		if (!isShowing()) {
			show();
			this.app.handler.removeCallbacks(this);
			this.app.handler.postDelayed(this, 1000);
		}
		for (int i = 0; i < 2; i++)
			this.labels[i].setText(this.labels[i + 1].getText());
		this.labels[2].setText(title);
		// Once the wait is over new lines use the winner colour; while waiting they use the ink
		// colour.
		this.labels[2].setTextColor(this.startTime < 0 ? winnerColor : inkColor);
	}

	@Override
	public final void showPacketMessage(PlayerProfile bundle, Message2 message) {
		switch (message.messageId) {
		case 22:
		case 24:
		case 29:
			// These ids end the wait, which stops the timer and cancels the spinner (a dialog
			// closed and opened again has lost its spinner's animation).
			this.startTime = -1;
			this.progressView.clearAnimation();
			break;
		case 25: {
			// Param 1 is read as minutes: "2.5" becomes 150.0 seconds, is cut to 150, and is
			// replaced in the message by formatDuration's text before the message text is built. A
			// non-numeric value makes parseFloat throw, and fewer than two params leave the
			// message unchanged.
			if (message.params.size() > 1) {
				float time = Float.parseFloat(message.params.get(1).toString()) * 60.0f;
				long seconds = (long)time;
				message.params.set(1, PanelBase.formatDuration(seconds, false));
			}
			break;
		}
		}
		// A null text shows nothing and does not reopen the dialog.
		String title = ToastManager.buildMessageText(bundle, message);
		if (title != null)
			this.showMessage(title);
	}

	@Override
	public final boolean isActive() {
		return super.isShowing();
	}

	@Override
	public final View findViewById(int id) {
		return super.findViewById(id);
	}

	/**
	 * Hiding counts as ending the wait, so the timer stops and the animator is released just as
	 * with dismissWait.
	 */
	@Override
	public final void hide() {
		this.dismissWait();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wait_friend_dialog);
		Resources res = app.getResources();
		inkColor = res.getColor(R.color.inkColor);
		winnerColor = res.getColor(R.color.winnerScoreColor);

		// The animator finds its buttons through WaitFriendViewFinder. reset and clearButtons
		// bracket the loading, so earlier state and buttons are dropped before the two buttons are
		// added.
		buttonAnimator = new ButtonAnimator(app, new WaitFriendViewFinder(this));
		buttonAnimator.reset();
		buttonAnimator.loadScaleUpAnimation();
		buttonAnimator.loadScaleDownAnimation();
		buttonAnimator.setHighlightAnimation(R.anim.hide_me);
		// Both load calls pass 2, the number of buttons added below, just as WebActionDialog
		// passes 4 for its four buttons.
		buttonAnimator.loadPressAnimations(R.anim.run_away, 2);
		buttonAnimator.loadEntranceAnimations(R.anim.show_me_left_right, 2);
		buttonAnimator.clearButtons();

		buttonAnimator.addButton(R.id.wfdCancelBut, new WaitFriendCancelListener(this));
		((Button) findViewById(R.id.wfdCancelBut)).setTypeface(app.mainTypeface);
		buttonAnimator.addButton(R.id.wfdRandomBut, new WaitFriendRandomListener(this));
		((Button) findViewById(R.id.wfdRandomBut)).setTypeface(app.mainTypeface);

		TextView view = (TextView) findViewById(R.id.wfdCaptionLbl);
		view.setText(app.getResources().getString(R.string.webWaitFor) + " " + app.getBoardState().state.name);
		view.setTypeface(app.mainTypeface);
		view = (TextView) findViewById(R.id.wfdTimeLbl);
		view.setTypeface(app.mainTypeface);
		this.timeLabel = view;
		view = (TextView) findViewById(R.id.wfdTextLbl1);
		view.setTypeface(app.mainTypeface);
		labels[0] = view;
		view = (TextView) findViewById(R.id.wfdTextLbl2);
		view.setTypeface(app.mainTypeface);
		labels[1] = view;
		view = (TextView) findViewById(R.id.wfdTextLbl3);
		view.setTypeface(app.mainTypeface);
		labels[2] = view;
		// The fourth label only gets the typeface; it is not one of the rolling lines.
		view = (TextView) findViewById(R.id.wfdTextLbl4);
		view.setTypeface(app.mainTypeface);

		this.progressView = findViewById(R.id.wfdProgressBarView);
		buttonAnimator.startOffsetAnimations(0);
		// Taken just before the first tick is scheduled one second later; the spinner starts in
		// between.
		this.startTime = System.currentTimeMillis();
		Animation anim = AnimationUtils.loadAnimation(app, R.anim.rotate360);
		// Keeps spinning until showPacketMessage cancels it.
		anim.setRepeatCount(Animation.INFINITE);
		progressView.startAnimation(anim);
		this.app.handler.postDelayed(this, 1000);
	}

	@Override
	public final void run() {
		// For example, 125000 ms elapsed gives 125 s, shown as 02:05. Minutes do not wrap at 60.
		// A dialog closed by the back key stops its timer until a message reopens it.
		if (this.startTime >= 0 && isShowing()) {
			long time = System.currentTimeMillis() - startTime;
			// Whole seconds elapsed, with the fraction dropped.
			time /= 1000;
			long seconds = time % 60;
			long minutes = time / 60;
			String text = String.format("%02d:%02d", minutes, seconds);
			this.timeLabel.setText(text);
			// Schedules itself again only while waiting and shown, so after dismissWait or a
			// dismiss at most one more tick runs.
			this.app.handler.postDelayed(this, 1000);
		}
	}

}
