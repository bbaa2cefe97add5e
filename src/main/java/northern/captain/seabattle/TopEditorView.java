/*
 * Lets the player place the fleet by dragging. The next ship to place, the largest type with ships
 * remaining, is shown in a panel above the grid and can be dragged onto it; a placed ship can be
 * lifted by dragging or turned with a short tap, and buttons finish placement or place ships
 * automatically. shipCounts holds how many ships of each type remain and is recomputed in
 * setBoard, so most edits end with setBoard, refresh, refreshStatus and invalidate to keep the
 * counts, the buffered board picture and the empty-cell text in step. onTouchEvent switches
 * between MODE_IDLE and MODE_DRAG, and onDraw draws the panel preview or the dragged ship to
 * match.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import northern.captain.seabattle.game.Action;
import northern.captain.seabattle.game.Board;
import northern.captain.seabattle.game.BottomAligner;
import northern.captain.seabattle.game.Controller;
import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.game.Lifecycle;
import northern.captain.seabattle.game.RightAligner;
import northern.captain.seabattle.game.ShipRotator;
import northern.captain.seabattle.model.Cell;
import northern.captain.seabattle.model.PlacedShip;
import northern.captain.seabattle.model.Ship;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.AnimatedDrawable;
import northern.captain.tools.ButtonAnimator;
import northern.captain.tools.ToastManager;

/**
 * Editor view for placing ships on the board by dragging.
 */
public class TopEditorView extends BaseBoardView {
	private static int MODE_IDLE = 1;

	private static int MODE_DRAG = 2;

	private SeabattleNC app;

	/**
	 * Describes the panel area; its topDy is the vertical offset of the grid inside this view, so
	 * touch y minus topDy gives grid coordinates.
	 */
	private TopEditorLayout boardLayout;

	protected BitmapDrawable background;

	private ButtonAnimator buttonAnimator;

	/** Images for placement. */
	private AnimatedDrawable[] shipImages;

	/**
	 * One preview per ship type, indexed by type; the same object also serves as the drag image.
	 */
	private ShipDrawable[] shipPreviews;

	/** How much ships we should place. */
	private int[] shipCounts;

	private Controller placementListener;

	// notified when the player finishes placement
	public View.OnClickListener clickListener = null;
	// listens completion by placing all ships
	public Runnable completeListener = null;
	// notified when a ship drag starts or a ship is dropped
	private Lifecycle dragListener;
	// notified when placement cannot be finished
	private Action gameListener;

	/** Mode for drag/drop ships. */
	private int mode = MODE_IDLE;

	/**
	 * The grid cell under the dragged ship's top-left corner, or -1 while the ship is outside the
	 * grid.
	 */
	private int hoverRow = -1;

	private int hoverCol = -1;

	/**
	 * Cleared once tryFinish accepts the fleet, after which touches are ignored until start sets
	 * it again.
	 */
	boolean inputEnabled = true;

	/**
	 * One of the shipPreviews entries; lifting a placed ship swaps that entry's ship for the ship
	 * taken off the board.
	 */
	private ShipDrawable dragShip;

	/**
	 * The dragged ship's pixel size, used for the highlight bands in onDraw.
	 */
	private int shipPixelHeight;
	private int shipPixelWidth;

	private Paint selectPaint;
	private Paint textPaint;

	// game state
	private Board gameState;

	private int touchX, touchY;

	// where start to draw objects
	private int firstSlotX;
	private int firstSlotY;

	/**
	 * Distance from the finger to the dragged ship's top-left corner, set in setupDrag.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	private AnimatedDrawable currentShipImage;
	private String emptyCellsText;
	private int openCells = 0;
	private String statusText = "";
	private String[] shipNames;
	private int textX;
	private int textY;
	/**
	 * Switches the panel background alpha in drawEdges.
	 */
	private boolean highlighted = false;

	public TopEditorView(Context context) {
		super(context);
	}

	public TopEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopEditorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Example with 20x20 cells and a length 3 ship: orientation 1 gives 60x20 and offsets 30 and
	 * 13 (40 / 3); any other orientation gives 20x60 and offsets 10 and 30.
	 */
	private void setupDrag(int eventX, int eventY, Ship ship) {
		touchX = eventX;
		touchY = eventY;
		hoverRow = -1;
		hoverCol = -1;

		// for horizontal ship
		if (ship.getOrientation() == 1) {
			shipPixelWidth = ship.getLength() * metrics.cellWidth;
			shipPixelHeight = metrics.cellHeight;
			dragOffsetX = shipPixelWidth / 2;
			dragOffsetY = shipPixelHeight * 2 / 3;
		} else {
			shipPixelWidth = metrics.cellWidth;
			shipPixelHeight = ship.getLength() * metrics.cellHeight;
			dragOffsetX = shipPixelWidth / 2;
			dragOffsetY = shipPixelHeight / 2;
		}
	}

	/**
	 * Acts only while the summed remaining counts equal Ship.TOTAL_COUNT, and redraws only when
	 * the highlight state actually changes.
	 */
	private void updateHighlight(boolean highlightVertical) {
		int shipsCount = 0;
		for (int i = Ship.FIRST_TYPE; i < Ship.TYPE_COUNT; i++) {
			shipsCount += shipCounts[i];
		}

		if (shipsCount == Ship.TOTAL_COUNT) {
			if (highlightVertical && !highlighted) {
				highlighted = true;
				refresh();
				invalidate();
			} else if (!highlightVertical && highlighted) {
				highlighted = false;
				refresh();
				invalidate();
			}
		}
	}

	private void updateHover(int eventX, int eventY) {
		touchX = eventX;
		touchY = eventY;
		int shiftedY = eventY - boardLayout.topDy;
		if (metrics.contains(eventX, shiftedY)) {
			// The hover cell is taken from the ship's top-left corner, not from the finger, and
			// focus moves only when that cell changes.
			int newHoverCol = metrics.xToCell(eventX - dragOffsetX);
			int newHoverRow = metrics.yToCell(shiftedY - dragOffsetY);

			if (newHoverCol != hoverCol || newHoverRow != hoverRow) {
				hoverCol = newHoverCol;
				hoverRow = newHoverRow;
				setFocus(hoverCol, hoverRow);
			}
		} else {
			// A finger outside the grid clears the hover cell, so onDraw skips the highlight
			// bands.
			hoverRow = -1;
			hoverCol = -1;
		}
		invalidate();
	}

	private void refreshStatus() {
		openCells = gameState.countEmptyCells();
		statusText = openCells + " " + emptyCellsText;
		// check if it was a last ship
		int maxShip = Ship.TYPE_COUNT - 1;
		while (maxShip >= Ship.FIRST_TYPE && shipCounts[maxShip] <= 0) {
			maxShip--;
		}

		if (maxShip == 0 && completeListener != null) {
			completeListener.run();
		}
	}

	private void updateSelectedImage() {
		currentShipImage = null;
		// Each later match overwrites the earlier one, so the image of the highest type with ships
		// remaining wins and its animation restarts.
		for (int i = Ship.FIRST_TYPE; i < Ship.TYPE_COUNT; i++) {
			if (shipCounts[i] > 0) {
				currentShipImage = shipImages[i];
			}
		}

		if (currentShipImage != null) {
			currentShipImage.start();
		}
	}

	@Override
	protected final void init() {
		app = SeabattleNC.instance();
		Resources r = getContext().getResources();
		emptyCellsText = r.getString(R.string.emptyCells);

		shipPreviews = new ShipDrawable[Ship.TYPE_COUNT];
		shipCounts = new int[Ship.TYPE_COUNT];
		shipImages = new AnimatedDrawable[Ship.TYPE_COUNT];
		// Names are indexed by type, while the ACTION_DOWN handler looks them up by ship length.
		shipNames = new String[Ship.TYPE_COUNT];
		shipNames[1] = r.getString(R.string.shpFrigate);
		shipNames[2] = r.getString(R.string.shpDestroyer);
		shipNames[3] = r.getString(R.string.shpCruiser);
		shipNames[4] = r.getString(R.string.shpAircarrier);

		// A single Animation instance drives all four images.
		Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zero_full);
		shipImages[4] = new AnimatedDrawable(r.getDrawable(R.drawable.im_ship4), rotate);
		shipImages[3] = new AnimatedDrawable(r.getDrawable(R.drawable.im_ship3), rotate);
		shipImages[2] = new AnimatedDrawable(r.getDrawable(R.drawable.im_ship2), rotate);
		shipImages[1] = new AnimatedDrawable(r.getDrawable(R.drawable.im_ship1), rotate);

		metrics = new EditorBoardView(getContext());
		boardLayout = new TopEditorLayout(getContext());
		// configure button animations
		try {
			buttonAnimator = new ButtonAnimator(app);
			buttonAnimator.reset();
			buttonAnimator.loadScaleUpAnimation();
			buttonAnimator.loadScaleDownAnimation();

			buttonAnimator.setHighlightAnimation(R.anim.scale_down);
			buttonAnimator.loadPressAnimations(0, 2);
			buttonAnimator.loadEntranceAnimations(R.anim.show_me_left_right, 2);

		} catch (Throwable throwable) {
			// ignored
		}

		// The panel slot starts at cell (0, 1) of the panel layout; the ship name sits a quarter
		// cell above row 1, centred on column 2.
		firstSlotX = boardLayout.cellToX(0);
		firstSlotY = boardLayout.cellToY(1);
		textY = boardLayout.cellToY(1) - boardLayout.cellHeight / 4;
		textX = boardLayout.cellToX(2);

		for (int i = 1; i < Ship.TYPE_COUNT; i++) {
			Ship mockShip = new PlacedShip(i, 1);
			// Each preview is sized from the grid metrics, so a dragged ship matches the grid
			// cells.
			shipPreviews[i] = new ShipDrawable(mockShip, metrics);
			shipImages[i].setOffset(firstSlotX, firstSlotY);
		}

		selectPaint = new Paint();
		selectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		selectPaint.setStrokeWidth(2);
		selectPaint.setColor(r.getColor(R.color.selectColor));

		textPaint = new Paint();
		textPaint.setColor(r.getColor(R.color.fontButColor));
		int fontSize = r.getInteger(R.integer.stat_font2_sz);
		// Example: a configured size of 20 becomes 16, or 32 when needScale > 0.
		int sizeFactor = boardLayout.needScale > 0 ? 2 : 1;
		fontSize = 4 * fontSize * sizeFactor / 5;
		textPaint.setTextSize(boardLayout.scaleValue(fontSize));
		textPaint.setTypeface(app.mainTypeface);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);

		// Shifts the base view's drawing down by the panel height.
		offsetY = boardLayout.topDy;

		setFocusable(true);
	}

	@Override
	protected final void drawEdges(Canvas c) {
		super.drawEdges(c);
		// draw the ship panel background
		if (highlighted) {
			// Alpha 0x55 when highlighted and 0xD0 otherwise.
			edgePaint.setColor(0x55FFFFFF);
		} else {
			edgePaint.setColor(0xD0FFFFFF);
		}
		c.drawBitmap(background.getBitmap(),
				leftEdge.getIntrinsicWidth(),
				topEdge.getIntrinsicHeight(), edgePaint);
		// edgePaint is shared with the base drawing, so it is reset to opaque white.
		edgePaint.setColor(Color.WHITE);
	}

	public final void setCompleteListener(Runnable listener) {
		this.completeListener = listener;
	}

	@Override
	public final void setBoard(GameSession board) {
		super.setBoard(board);
		gameState = (Board) board;
		// Remaining ships equal the full counts from Ship.fillCounts minus the ships already on
		// the board; for example, a full count of 4 with 1 served leaves 3. A GameSession that is
		// not a Board throws ClassCastException.
		int[] served = gameState.getShipCounts();
		Ship.fillCounts(shipCounts);

		for (int i = Ship.FIRST_TYPE; i < Ship.TYPE_COUNT; i++) {
			shipCounts[i] -= served[i];
		}

		updateSelectedImage();
	}

	public final void setDragListener(Lifecycle listener) {
		dragListener = listener;
	}

	public final void setPlacementListener(Controller listener) {
		this.placementListener = listener;
	}

	public final  void setGameListener(Action listener) {
		this.gameListener = listener;
	}

	@Override
	protected final void loadEdges() {
		// edges and background are loaded only once
		if (topEdge == null) {
			super.loadEdges();
		} else {
			return;
		}

		Drawable bg = boardLayout.getContext().getResources().getDrawable(R.drawable.v2_bg_ship);
		background = (BitmapDrawable) bg;
		background.setBounds(0, 0, background.getIntrinsicWidth(),
				background.getIntrinsicHeight());
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		super.dispatchPopulateAccessibilityEvent(event);

		// announce the picked ship name on selection
		if (event.getEventType() != AccessibilityEvent.TYPE_VIEW_SELECTED) {
			event.getText().add("field");
		} else if (description != null) {
			event.getText().add(description);
			description = null;
		} else {
			return false;
		}
		return true;
	}

	@Override
	public final void release() {
		// After release, buttonAnimator is null, so the next start runs init again and rebuilds
		// the images.
		buttonAnimator.reset();
		buttonAnimator = null;

		for (int i = Ship.FIRST_TYPE; i < Ship.TYPE_COUNT; i++) {
			shipImages[i] = null;
		}

		background = null;
		super.release();
	}

	public final void start() {
		inputEnabled = true;

		Button b1 = (Button) app.findViewById(R.id.editorGo);
		b1.setTypeface(app.mainTypeface);
		Button b2 = (Button) app.findViewById(R.id.editorAuto);
		b2.setTypeface(app.mainTypeface);

		if (buttonAnimator == null) {
			init();
		}

		buttonAnimator.clearButtons();

		buttonAnimator.addButton(R.id.editorGo,
				new TopEditorGoListener(this));
		buttonAnimator.addButton(R.id.editorAuto,
				new TopEditorAutoListener(this));

		buttonAnimator.startOffsetAnimations(400);
		updateSelectedImage();
	}

	public final Board getGameState() {
		return gameState;
	}

	protected final void tryFinish() {
		// Java precedence reads this as (complete and no touching ships) or no gameListener, so
		// with no gameListener the view finishes even when the fleet is incomplete.
		if (gameState.isFleetComplete() && !gameState.hasTouchingShips()
				|| gameListener == null) {
			inputEnabled = false;
			// received terminal event, no more actions allowed
			if (clickListener != null) {
				clickListener.onClick(this);
			}
		} else {
			gameListener.execute();
			// A complete fleet that got here has touching ships, hence the conflict message;
			// otherwise ships are still missing.
			int warningMessage = gameState.isFleetComplete() ? R.string.errShipConflict
					: R.string.errNotAllShips;
			ToastManager.showToast(
					1, warningMessage, true);
		}
	}

	public final void rotateShips() {
		// Each transform takes the grid width, and clearPlacement then recounts and redraws.
		gameState.applyTransform(new ShipRotator(metrics.width));
		clearPlacement();
	}

	public final void alignShipsBottom() {
		gameState.applyTransform(new BottomAligner(metrics.width));
		clearPlacement();
	}

	public final void alignShipsRight() {
		gameState.applyTransform(new RightAligner(metrics.width));
		clearPlacement();
	}

	protected final void autoPlace() { // place the missing ships
		// A complete fleet is wiped first so placeShips starts from an empty board; a partial
		// fleet is kept and only the missing ships are added.
		if (gameState.isFleetComplete()) {
			gameState.clearBlockedMarks();
			gameState.clearBoard();
		}

		placementListener.setBoard(gameState);
		placementListener.placeShips();

		setBoard(gameState);
		gameState.setPlayerId(2);
		if (!highlighted) {
			highlighted = true;
		}
		refresh();
		currentShipImage = null;
		// With every ship placed, refreshStatus runs the complete listener.
		refreshStatus();
		invalidate();
	}

	public final void clearPlacement() {
		setBoard(gameState);
		gameState.setPlayerId(1);
		if (!highlighted) {
			highlighted = true;
		}
		refresh();
		currentShipImage = null;
		refreshStatus();
		invalidate();
	}

	public final void applyAction() {
		if (gameState.isFleetComplete()) {
			// Marks the cells around each ship only when the fleet is complete.
			gameState.markShipNeighbors();
			if (!highlighted) {
				highlighted = true;
			}
		}
		// A fleet put back from the favourites: recount, redraw and report the field.
		clearPlacement();
	}

	@Override
	protected void onDraw(Canvas c) {
		// Until the board bitmap exists, the base view draws instead.
		if (buffer != null) {
			c.drawBitmap(buffer, 0, boardLayout.topDy, edgePaint);

			int maxShip = Ship.TYPE_COUNT - 1;
			while (maxShip >= Ship.FIRST_TYPE && shipCounts[maxShip] <= 0) {
				maxShip--;
			}

			// With no ships left, the status text replaces the preview.
			if (maxShip == 0) { // all ships placed
				int textPosX = boardLayout.cellToX(2);
				int textPosY = boardLayout.cellToY(2);
				c.drawText(statusText, textPosX, textPosY, textPaint);
				return;
			}

			ShipDrawable preview = shipPreviews[maxShip];

			if (currentShipImage != null) {
				currentShipImage.draw(c);
				c.drawText(shipNames[maxShip], textX, textY, textPaint);

				// While the image animates, waitForFrame followed by invalidate redraws frame by
				// frame.
				if (currentShipImage.isRunning()) {
					TopEditorLayout.waitForFrame();
					invalidate();
				}
			}

			if (mode == MODE_IDLE) { // draw ship
				// Centres the preview: type 4 goes to column 0, type 3 to column 0 plus half a
				// cell, type 2 to column 1, and type 1 to column 1 plus half a cell.
				int shipCol = (4 - maxShip) / 2;
				int shipX = boardLayout.cellToX(shipCol);

				// shift odd-sized ships by half a cell
				if (maxShip % 2 == 1) {
					shipX += boardLayout.cellWidth / 2;
				}

				int shipY = boardLayout.cellToY(2);
				// The preview is forced to orientation 1 on every idle frame, so a drag from the
				// panel starts with that orientation.
				preview.ship.setOrientation(1);

				preview.setPosition(shipX, shipY);
				preview.draw(c);

			} else { // draw drag
				if (hoverCol != -1) {
					int posX = metrics.cellToX(hoverCol);
					int posY = metrics.cellToY(hoverRow) + boardLayout.topDy;

					// The column band spans the whole grid height at the ship's width; the row
					// band below spans the whole width at the ship's height.
					c.drawRect(posX, metrics.top + boardLayout.topDy,
							posX + shipPixelWidth,
							metrics.bottom + boardLayout.topDy, selectPaint);

					c.drawRect(metrics.left, posY, metrics.right, posY
							+ shipPixelHeight, selectPaint);
				}

				// The dragged ship follows the finger freely; it snaps to a cell only on drop.
				dragShip.setPosition(touchX - dragOffsetX,
						touchY - dragOffsetY);
				dragShip.draw(c);
			}
		} else {
			super.onDraw(c);
		}
	}

	/**
	 * Stays 0 for a touch that starts on the panel; otherwise holds the touch-down time on the
	 * grid.
	 */
	private long downTime;
	private int downX;
	private int downY;

	@Override
	public boolean onTouchEvent(MotionEvent event) { // handle user moves
		if (!inputEnabled)
			return false;

		int eventX = (int) event.getX();
		int eventY = (int) event.getY();

		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: // initialize drag
				focusCol = -1;
				focusRow = -1;
				// A touch on the panel picks the largest type with ships remaining.
				if (boardLayout.contains(eventX, eventY)) {
					downTime = 0;
					int index = Ship.TYPE_COUNT - 1;

					while (index >= Ship.FIRST_TYPE
							&& shipCounts[index] <= 0) {
						index--;
					}

					if (index == 0) { // all placed
						currentShipImage = null;
						return false;
					}

					updateHighlight(true);
					dragShip = shipPreviews[index];
					setupDrag(eventX, eventY, dragShip.ship);
					mode = MODE_DRAG;

					description = shipNames[dragShip.ship.getLength()];
					sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);

					if (dragListener != null) {
						dragListener.onResume();
					}
					invalidate();
				} else { // touch on the board: remember where it started
					// A touch outside both the panel and the grid is refused, so Android sends no
					// more events for that gesture.
					downTime = event.getDownTime();
					if (metrics.contains(eventX, eventY - boardLayout.topDy)) {
						downX = eventX;
						downY = eventY;
					} else {
						return false;
					}
				}
				break;

			case MotionEvent.ACTION_MOVE: // test and initialize drag

				long fireTime = event.getEventTime() - downTime;

				if (mode == MODE_DRAG) {
					updateHover(eventX, eventY);
					break;
				}

				// Within 300 ms and 5 pixels of the down point, the touch still counts as a tap,
				// and only the focus follows it.
				if (downTime > 0 && fireTime < 300L
						&& Math.abs(downX - eventX) <= 5
						&& Math.abs(downY - eventY) <= 5) {

					focusAtPixel(eventX, eventY);

					break;
				}

				// Otherwise the drag begins from the down point; if that cell holds no ship, only
				// the focus moves.
				if (downTime > 0) {
					// begin drag
					int downPixelX = downX;
					int downPixelY = downY;
					int col = metrics.xToCell(downPixelX);
					int row = metrics.yToCell(downPixelY
							- boardLayout.topDy);

					Cell item = gameState.getCell(col, row);
					this.setFocus(item.y, item.x);
					// Flag 2 marks a cell holding a ship. That ship is lifted off the board, and
					// setBoard counts it as unplaced again.
					if (item.hasFlag(2)) {
						// The preview entry for that length now holds the board's ship, which the
						// drop clones.
						dragShip = shipPreviews[item.getShip().getLength()];
						dragShip.ship = item.getShip();
						setupDrag(downPixelX, downPixelY, dragShip.ship);
						// The ship is removed before setBoard so its type is counted as unplaced
						// again.
						gameState.removeShip(dragShip.ship);
						setBoard(gameState);
						refresh();
						mode = MODE_DRAG;

						if (dragListener != null) {
							dragListener.onResume();
						}

						updateHover(downPixelX, downPixelY);
						currentShipImage = null;
					}
				}
				if (mode != MODE_DRAG) {
					focusAtPixel(eventX, eventY);
					return false;
				}
				updateHover(eventX, eventY);
				break;

			case MotionEvent.ACTION_UP: // end drag, do something

				fireTime = event.getEventTime() - downTime;
				int yShifted = eventY - boardLayout.topDy;
				// A short tap on the grid while not dragging turns the ship there: orientation 1
				// becomes 2 and any other value becomes 1, and the ship is placed again at the
				// tapped cell.
				if (mode != MODE_DRAG
						&& fireTime < 300L
						&& metrics.contains(eventX, yShifted)) {
					// user rotate ship
					int col = metrics.xToCell(eventX);
					int row = metrics.yToCell(yShifted);

					Cell item = gameState.getCell(col, row);

					if (item.hasFlag(2)) {
						Ship ship = item.getShip();
						gameState.removeShip(ship);
						ship.setOrientation(ship.getOrientation() != 1 ? 1 : 2);
						gameState.placeShip(ship, col, row);

						// draw changes on the board
						setBoard(gameState);
						refresh();
						gameState.setPlayerId(1);
						focusCol = -1;
						focusRow = -1;
						setFocus(ship.startX, ship.startY);
					}

					// Runs even when the tapped cell is empty.
					refreshStatus();
				} else if (mode == MODE_DRAG) {
					// user drop
					if (metrics.contains(eventX, yShifted)) {
						int dpx = eventX - dragOffsetX;
						int dpy = yShifted - dragOffsetY;
						int col = metrics.xToCell(dpx);
						int row = metrics.yToCell(dpy);

						try {
							// place ship to the grid
							Ship placedShip = (Ship) (dragShip.ship.clone());
							gameState.placeShip(placedShip, col, row);

							if (dragListener != null) {
								dragListener.onPause();
							}

							// draw changes on the board
							setBoard(gameState);
							refresh();
							focusCol = -1;
							focusRow = -1;
							setFocus(placedShip.startX, placedShip.startY);
							gameState.setPlayerId(1);
						} catch (CloneNotSupportedException e) {
							// ignored
						}

						updateSelectedImage();
						hoverCol = -1;
						hoverRow = -1;

						this.refreshStatus();
					} else {
						// A drop outside the grid places nothing; a ship lifted from the board
						// stays off it and counted as unplaced.
						updateSelectedImage();
						updateHighlight(false);
					}
				}
				// Every ACTION_UP ends the gesture in idle mode.
				mode = MODE_IDLE;
				invalidate();
				break;

			default:
				// Other actions, such as cancel, are not consumed and leave mode as it is.
				return false;
		}
		return true;
	}
}
