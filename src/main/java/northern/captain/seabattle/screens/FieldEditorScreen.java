/*
 * Runs the ship-placement editor that comes before a game starts. onEnter inflates the layout and
 * wires the editor view, field view, side panels and one MainMenuActions. It builds or reuses the
 * primary board and adds one extra panel chosen by game type; onLeave hands the field view back to
 * AndroidPlayer and tears everything down. Touches drive ship selection, dragging and placement,
 * while StartClickListener and the back key leave through fade-outs. Helpers in this package read
 * the package-private editorView, fieldView and fieldGenProgress directly.
 */
package northern.captain.seabattle.screens;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.MainMenuActions;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.TopEditorView;
import northern.captain.seabattle.game.AndroidPlayer;
import northern.captain.seabattle.game.FieldLayout;
import northern.captain.seabattle.game.GameException;
import northern.captain.seabattle.game.RemoteOpponent;
import northern.captain.seabattle.game.ShipPlacer;
import northern.captain.seabattle.pro.FieldView;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.webrival.AiPanelTop;
import northern.captain.seabattle.pro.webrival.MiniRightPanel;
import northern.captain.seabattle.pro.webrival.RivalInviteBase;
import northern.captain.seabattle.pro.webrival.RotatePanel;
import northern.captain.seabattle.pro.webrival.WebNamePanel;
import northern.captain.seabattle.pro.webrival.WebPanel;
import northern.captain.tools.ActiveTargetHolder;
import northern.captain.tools.CanvasRenderer;
import northern.captain.tools.MessageView;
import northern.captain.tools.ProgressDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class FieldEditorScreen extends RivalInviteBase implements View.OnTouchListener, CanvasRenderer {
	// Distance in pixels a touch may move before it starts dragging a ship
	private final int touchSlop = 9;
	/**
	 * Package-private so FieldAutoPlaceRunnable can read its game state; null from onLeave until
	 * the next onEnter.
	 */
	TopEditorView editorView;
	FieldView fieldView;
	private BitmapDrawable panelDrawable;
	private WebPanel randomPanel;
	private AiPanelTop generatorPanel;
	private MiniRightPanel shipPanel;
	private RotatePanel editorHelper;
	private WebNamePanel battlePanel;
	private int touchDownX;
	private int touchDownY;
	/**
	 * Progress view that StartRunnable gives a message and ResultRunnable hides once a generated
	 * session arrives.
	 */
	MessageView fieldGenProgress;

	public FieldEditorScreen(StateController stateController, BoardSwapState boardSwapState) {
		super(stateController, boardSwapState);
		fieldGenProgress = new ProgressDialogHelper(game, false, null);
	}

	/**
	 * Draws nothing until onEnter loads panelDrawable, and nothing again after onLeave clears it;
	 * the panel goes first so the field view paints over it.
	 */
	@Override
	public final void render(Canvas canvas) {
		if (panelDrawable != null) {
			panelDrawable.draw(canvas);
			fieldView.draw(canvas);
		}
	}

	/**
	 * A GameException ends the retry cycle at once; any other error only bumps the inherited
	 * retryCount and appends it to the message, so a second failure with message "lost" shows
	 * "lost [2]".
	 */
	@Override
	public final void onError(Exception error, String message) {
		if (error instanceof GameException) {
			if (progressDialog != null) {
				progressDialog.hide();
			}
			cancelRetry();
			return;
		}
		retryCount++;
		if (progressDialog != null) {
			progressDialog.showMessage(message + " [" + retryCount + "]");
		}
	}

	@Override
	public final void onEnter(SessionEvent sessionEvent) {
		autoRetry = true;
		game.setContentView(R.layout.field_editor);
		editorView = (TopEditorView) game.findViewById(R.id.topEditorView);
		editorView.start();
		editorView.setCompleteListener(new FieldAutoPlaceRunnable(this));
		// Bounds are the drawable's own size at the origin; onTouch uses the same intrinsic height
		// as the line between the panel and the field.
		panelDrawable = (BitmapDrawable) game.getResources().getDrawable(R.drawable.v2_panel_small_right);
		panelDrawable.setBounds(0, 0, panelDrawable.getIntrinsicWidth(), panelDrawable.getIntrinsicHeight());
		editorHelper = new RotatePanel();
		editorHelper.attachWithEditor(game, editorView);
		editorHelper.addToContainer();
		shipPanel = new MiniRightPanel();
		// The screen fills both trailing arguments, since it implements both View.OnTouchListener
		// and CanvasRenderer.
		shipPanel.setupMiniPanel(game, this, this);
		shipPanel.addToContainer();
		fieldView = new FieldView(context.name, game);
		fieldView.setListener(new EmptyRunnable(this));
		fieldView.init();
		AndroidPlayer.getInstance().queueBoard(fieldView);
		// This one MainMenuActions becomes the editor's drag and game listener and is later handed
		// to StartClickListener, whose StartRunnable calls its showMenu.
		MainMenuActions menuActions = new MainMenuActions(game.getTimer());
		menuActions.startNewGame();
		TextView favLbl = (TextView) game.findViewById(R.id.fe_favorite);
		if (favLbl != null) {
			favLbl.setTypeface(game.mainTypeface);
		}
		Animation anm = AnimationUtils.loadAnimation(game, R.anim.show_me_left_right_shake);
		anm.setStartOffset(500L);
		((Button) game.findViewById(R.id.editorFav)).startAnimation(anm);
		editorView.setDragListener(menuActions);
		editorView.setGameListener(menuActions);
		// The board is rebuilt when none exists, or when no game is in play and flags is not
		// exactly 3: flags 3 keeps the old board, flags 4 gets a new one. Bit 8 picks the name
		// "enemyfield" over "myfield".
		if (context.primaryBoard == null || (!context.controller.isPlaying() && context.flags != 3)) {
			context.primaryBoard = SeabattleNC.createField((context.flags & 8) > 0 ? "enemyfield" : "myfield", new FieldLayout(game.getBaseContext()));
		}
		// Keeps only bits 4 and 8, so 3 becomes 0 and 7 becomes 4; it runs after the checks above
		// so they still see the incoming value.
		context.flags &= 12;
		ShipPlacer placer = new ShipPlacer(context.primaryBoard);
		editorView.setBoard(context.primaryBoard);
		editorView.setPlacementListener(placer);
		editorView.clearPlacement();
		editorView.refresh();
		editorView.clickListener = new StartClickListener(this, menuActions);
		((Button) game.findViewById(R.id.editorFav)).setOnClickListener(new FavoriteClickListener(this));
		game.findViewById(R.id.editorMainFrameLayout).startAnimation(AnimationUtils.loadAnimation(game, R.anim.fade_in));
		// Type 0 gets an AiPanelTop, type 2 a WebPanel plus an invite retry, type 3 a
		// WebNamePanel; any other type, such as 1, gets no extra panel.
		switch (context.controller.getGameType()) {
			case 0:
				generatorPanel = new AiPanelTop();
				generatorPanel.attach(game);
				generatorPanel.addToContainer();
				generatorPanel.show();
				break;
			case 2:
				randomPanel = new WebPanel();
				randomPanel.attach(game);
				randomPanel.addToContainer();
				randomPanel.show();
				retryInvite();
				break;
			case 3:
				battlePanel = new WebNamePanel();
				battlePanel.attach(game);
				battlePanel.addToContainer();
				battlePanel.show();
				break;
		}
		editorHelper.show();
	}

	@Override
	public final void onJsonReceived(JSONObject json) {
		// A message without "type" makes getString throw and is dropped by the catch; "uok" and
		// unknown types change nothing.
		try {
			String type = json.getString("type");
			if (type != null) {
				if (type.equals("mdf")) {
					RemoteOpponent.applyUserUpdate(json);
				} else if (type.equals("uok")) {
				} else {
					if (type.equals("uask")) {
						handleInvite(json);
					}
				}
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public final void onLeave(SessionEvent sessionEvent) {
		autoRetry = false;
		// Has to run before fieldView is cleared and set to null further down.
		AndroidPlayer.getInstance().queueSubmit(fieldView);
		if (generatorPanel != null) {
			generatorPanel.hide();
			generatorPanel = null;
		}
		if (randomPanel != null) {
			randomPanel.hide();
			randomPanel = null;
		}
		if (shipPanel != null) {
			shipPanel.hide();
		}
		if (editorHelper != null) {
			editorHelper.hide();
		}
		editorHelper = null;
		if (editorView != null) {
			editorView.release();
		}
		editorView = null;
		if (fieldView != null) {
			fieldView.clearLayers();
			fieldView = null;
		}
		if (panelDrawable != null) {
			panelDrawable = null;
		}
		if (battlePanel != null) {
			battlePanel.hide();
			battlePanel = null;
		}
		cancelRetry();
		super.onLeave(sessionEvent);
	}

	/**
	 * Re-shows the ship panel; does nothing if onEnter never created it.
	 */
	public final void refreshPanel() {
		if (shipPanel != null) {
			shipPanel.show();
		}
	}

	/**
	 * Fades the main frame out and then sends key 16 through MenuRunnable; sendMarker(false) runs
	 * at once, before the fade ends.
	 */
	@Override
	public final boolean onBackKey() {
		game.fadeOutThen(game.findViewById(R.id.editorMainFrameLayout), new MenuRunnable(this));
		sendMarker(false);
		return false;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		int x = (int) motionEvent.getX();
		int y = (int) motionEvent.getY();
		// Before onEnter loads panelDrawable, and after onLeave clears it, every touch is
		// swallowed without effect.
		if (panelDrawable != null) {
			int shipID;
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The down point is kept only when it lands on a ship; otherwise it resets to
					// (0,0), which later MOVE events measure the slop against.
					if (fieldView.findShipAt(x, y) != -1) {
						touchDownX = x;
						touchDownY = y;
						break;
					} else {
						touchDownX = 0;
						touchDownY = 0;
						break;
					}
				case MotionEvent.ACTION_UP:
					if (fieldView.isDragging()) {
						// Dropped back onto the panel area
						if (y < panelDrawable.getIntrinsicHeight()) {
							// Only a drop that endDrag accepts queues the field view for submit to
							// AndroidPlayer; the view is redrawn either way.
							if (fieldView.endDrag(x, y)) {
								AndroidPlayer.getInstance().queueSubmit(fieldView);
							}
							view.invalidate();
							break;
						}
						// A drag released below the panel places the selected ship, if any, on the
						// editor's game state and sets bits 1 and 2 of the board-state flags; the
						// selection is cleared in both outcomes.
						shipID = fieldView.getSelected();
						if (shipID == -1) {
							shipPanel.hide();
						} else {
							SeabattleNC.instance().getBoardState().flags |= 3;
							fieldView.placeShip(editorView.getGameState(), shipID);
							editorView.applyAction();
							shipPanel.hide();
						}
						fieldView.clearSelection();
						break;
					}
					// A tap without a drag places whichever ship lies under the release point, in
					// the same way as a drop.
					shipID = fieldView.findShipAt(x, y);
					if (shipID == -1) {
						shipPanel.hide();
						break;
					}
					SeabattleNC.instance().getBoardState().flags |= 3;
					fieldView.placeShip(editorView.getGameState(), shipID);
					editorView.applyAction();
					shipPanel.hide();
					break;
				case MotionEvent.ACTION_MOVE:
					if (fieldView.isDragging()) {
						if (fieldView.moveDrag(x, y)) {
							view.invalidate();
						}
						return true;
					}
					// Movement of 9 pixels or less on both axes is not yet a drag: after a down at
					// (100,50), a move to (108,57) is ignored, while (110,50) exceeds the slop.
					if (!(Math.abs(x - touchDownX) > touchSlop || Math.abs(y - touchDownY) > touchSlop)) {
						return true;
					}
					// The ship is looked up at the down point, not the current one; a ship that is
					// not movable falls through to default.
					shipID = fieldView.findShipAt(touchDownX, touchDownY);
					if (shipID != -1 && fieldView.isMovable(shipID)) {
						fieldView.beginDrag(shipID, x, y);
						view.invalidate();
						break;
					}
				default:
					break;
			}
		}
		// Every event is consumed, so the view keeps receiving the rest of each gesture.
		return true;
	}

	@Override
	public final void onActivityRestart() {
		// Only game type 1 resumes ActiveTargetHolder when the activity restarts.
		if (context.controller.getGameType() == 1) {
			ActiveTargetHolder.resume();
		}
	}
}
