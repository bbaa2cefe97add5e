/*
 * Shows a top-ten score list and drives an online score download. Each onEnter inflates the
 * layout, sets the score-type button's icon from scoreMode, binds three animated buttons and fills
 * the list from the game controller's top-ten rows. The connect button calls connect, which checks
 * the network and has the TopScoreScreen controller reconnect with this screen as its callback;
 * the Callback methods then report progress in the progress dialog. Success disconnects and hands
 * off to showNextScreen, while a GameException disconnects and sends key 12. Other errors only
 * raise a counter. setController must run before connect or any callback.
 */
package northern.captain.seabattle.screens;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.game.Callback;
import northern.captain.seabattle.game.GameException;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.server.BaseConnection;
import northern.captain.tools.ButtonAnimator;
import northern.captain.tools.MessageView;
import northern.captain.tools.ProgressDialogHelper;
import northern.captain.tools.StaggeredLayoutAnimation;
import northern.captain.tools.ToastManager;

public class TopTenScreen extends PanelBase implements Callback {
	protected ButtonAnimator animator;
	protected StaggeredLayoutAnimation toolbarAnimator;
	/**
	 * Holds 0, 1 or 2 and picks the score-type button's icon in onEnter. ToggleScoreAction flips
	 * it, and setScoreMode sets it from outside.
	 */
	protected int scoreMode = 0;
	protected TopScoreScreen controller;
	/**
	 * Raw row list handed to ScoreListAdapter; set by loadScores or setScores.
	 */
	protected List scores;
	protected MessageView progressDialog;
	protected ViewGroup layout;
	protected Button localScoreButton;
	/**
	 * Counts the non-GameException errors since the last connect. It is shown after each error
	 * message, and connect resets it to 0.
	 */
	private int errorCount = 0;

	public TopTenScreen(StateController ctrl, BoardSwapState ctx) {
		super(ctrl, ctx);
		animator = new ButtonAnimator(game);
		animator.reset();
		animator.loadScaleUpAnimation();
		animator.loadScaleDownAnimation();
		animator.setHighlightAnimation(R.anim.hide_me);
		animator.loadPressAnimations(R.anim.run_away, 3);
		animator.loadEntranceAnimations(R.anim.show_me_left_right, 3);

		toolbarAnimator = new StaggeredLayoutAnimation(game);
		toolbarAnimator.reset();
		toolbarAnimator.loadEntranceAnimations(R.anim.show_me_right_left, 10);

		// The dialog gets a ScoreCancelListener, so cancelling the progress dialog disconnects and
		// sends key 12.
		progressDialog = new ProgressDialogHelper(game,
				new ScoreCancelListener(this));
	}

	/**
	 * Reloads the list view of local scores.
	 */
	protected void loadScores() {
		// Rows come from the game controller's top-ten table rather than from the score server;
		// bindScoreList then builds a fresh adapter over them.
		scores = context.controller.getTopTen().getRows();
		bindScoreList();
	}

	public final void setScoreMode(int mode) {
		scoreMode = mode;
	}

	/**
	 * The callback implementation for the score server connection.
	 */
	@Override
	public final void onError(Exception e, String message) {
		// A GameException ends the attempt: the dialog is hidden, the exception text is toasted,
		// the connection is closed and key 12 is sent. Any other error keeps the dialog open and
		// appends the running count, so the third such error with message "Timeout" shows "Timeout
		// [3]".
		if (e instanceof GameException) {
			progressDialog.hide();
			ToastManager.showText(e.getMessage(), true);
			controller.disconnect();
			host.handleKey(12);
		} else {
			errorCount++;
			progressDialog.showMessage(message + " [" + errorCount + "]");
		}
	}

	@Override
	public final void showText(String message) {
		progressDialog.showMessage(message);
	}

	protected final void setScores(List scores) {
		this.scores = scores;
	}

	@Override
	public final void onTextMessage(PlayerProfile sender, String message) {
	}

	@Override
	public final void onMessage(PlayerProfile sender, Message2 message) {
		ToastManager.showMessage(0, sender, message);
	}

	@Override
	public void onEnter(SessionEvent image) {
		game.setContentView(R.layout.topten_global);
		layout = (ViewGroup) game.findViewById(R.id.topTenLay);
		layout.setLayoutAnimation(new LayoutAnimationController(
				AnimationUtils.loadAnimation(game, R.anim.fade_in), 0F));
		layout.startLayoutAnimation();
		animator.clearButtons();
		toolbarAnimator.clearButtons();
		localScoreButton = (Button) game.findViewById(R.id.localScoreBut);
		Button ab = (Button) game.findViewById(R.id.andScoreBut);

		// Values other than 0 to 2 leave the button's background as the layout defines it.
		switch (scoreMode) {
		case 0:
			ab.setBackgroundResource(R.drawable.im_droid);
			break;
		case 1:
			ab.setBackgroundResource(R.drawable.im_human);
			break;
		case 2:
			ab.setBackgroundResource(R.drawable.v2_topstars);
			break;
		default:
			break;
		}

		// Three buttons are added here, in the order local, next and toggle, which matches the
		// count 3 given to the press and entrance animations.
		animator.addButton(R.id.localScoreBut, new ConnectListener(this));
		animator.addButton(R.id.topTenNext, new NextPageListener(this));
		animator.addButton(R.id.andScoreBut, new ToggleScoreListener(this));
		applyTypeface(R.id.topTenTitleLbl);
		applyTypeface(R.id.topTenNext);
		loadScores();
		animator.startOffsetAnimations(400);
	}

	/**
	 * Set the domain controller.
	 */
	public final void setController(TopScoreScreen controller) {
		// Registers this screen as the controller's callback at once; connect registers it again
		// before each reconnect.
		this.controller = controller;
		controller.setCallback(this);
	}

	@Override
	public final void onTurnReady(boolean lost) {
		// Success path: the lost flag is ignored, and the connection is closed and the dialog
		// hidden before showNextScreen runs.
		controller.disconnect();
		progressDialog.hide();
		showNextScreen();
	}

	/**
	 * Overridable; this version sends key 13.
	 */
	protected void showNextScreen() {
		host.handleKey(13);
	}

	/**
	 * Overridable factory that bindScoreList uses. It wraps the current scores field, so setScores
	 * or loadScores must run first.
	 */
	protected ScoreListAdapter createAdapter() {
		return new ScoreListAdapter(this, game, scores);
	}

	@Override
	public final void onLeave(SessionEvent image) {
		// Drops the views of the replaced layout; the animators themselves are kept for the next
		// onEnter.
		layout = null;
		animator.clearButtons();
		toolbarAnimator.clearButtons();
		localScoreButton = null;
		super.onLeave(image);
	}

	/**
	 * Puts a new adapter on the list on every call and turns off scrollbars, dividers, clicks and
	 * touch focus. It then applies the main typeface to the header row.
	 */
	protected void bindScoreList() {
		ListView listView = (ListView) game.findViewById(R.id.scoreList);
		listView.setAdapter(createAdapter());
		listView.setHorizontalScrollBarEnabled(false);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setClickable(false);
		listView.setFocusableInTouchMode(false);
		TableLayout tl = (TableLayout) game.findViewById(R.id.topTenTableLay);
		// Only row 0 of the table is styled, and only its TextView children; any other child view
		// is left unchanged.
		TableRow trow = (TableRow) tl.getChildAt(0);
		int count = trow.getChildCount();

		for (int i = 0; i < count; i++) {
			View v = trow.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTypeface(game.mainTypeface);
			}
		}
	}

	@Override
	public final void onConnected() {
		progressDialog.setMessageRes(R.string.remConnected);
	}

	@Override
	public final boolean isPersistent() {
		return false;
	}

	/**
	 * Checks the network and connects to retrieve the online score list.
	 */
	protected void connect() {
		// Reset so the bracketed count in onError covers only this attempt.
		errorCount = 0;
		int e = BaseConnection.checkNetwork(game);
		// A nonzero result of checkNetwork is passed to the toast as its message resource, no
		// connection is tried, and key 12 is sent instead.
		if (e != 0) {
			ToastManager.showToast(1, e, false);
			host.handleKey(12);
		} else {
			// The connecting message is set before reconnect, so it stays until onConnected or
			// showText replaces it.
			progressDialog.setMessageRes(R.string.remConnectiing);
			controller.setCallback(this);
			controller.reconnect();
		}
	}
}
