/*
 * Renders a game board into an off-screen bitmap and copies that bitmap to the screen on each
 * draw, with a queue of animated sprites drawn on top. Subclasses supply the drawing metrics and
 * the shot animation in init(), which every constructor calls. setBoard() then builds one
 * ShipDrawable per ship, keyed by the ship, and renderBoard() or refresh() fills the buffer.
 * drawCell() repaints a single cell into the buffer without a full render. release() frees the
 * buffer, edge images, ship drawables and sprites, and unsubscribes a subclass that listens to its
 * board.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.model.BoardListener;
import northern.captain.seabattle.model.Cell;
import northern.captain.seabattle.model.Ship;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.AnimatedDrawable;
import northern.captain.tools.AnimationQueue;

public abstract class BaseBoardView extends View {
	/**
	 * Механизм отрисовки
	 */
	protected AbstractSprite metrics;

	/**
	 * Анимации
	 */
	protected AnimationQueue sprites = new AnimationQueue();

	/**
	 * Анимация для выстрелов
	 */
	protected Animation animation;

	/**
	 * Доска, которую мы рисуем.
	 */
	protected GameSession board;

	/**
	 * Спрайты для кораблей, составляющих доску
	 */
	protected Map shipViews = new HashMap();

	/**
	 * Краска для вывода буфера на экран
	 */
	protected Paint boardPaint = new Paint();

	// холст для отрисовки в буфер
	protected Canvas canvas;

	/**
	 * Off-screen bitmap of boardWidth by boardHeight, created lazily by renderBoard() and recycled
	 * by release(); while it is null, onDraw() falls back to the default View drawing.
	 */
	protected Bitmap buffer;

	/**
	 * Fill-and-stroke paint for cells with flag 16, configured once when the buffer is first
	 * created.
	 */
	private Paint highlightPaint = new Paint();

	/**
	 * Frame images loaded together by loadEdges(); a null topEdge means they must be loaded again,
	 * which is why release() nulls all four.
	 */
	protected BitmapDrawable topEdge = null, bottomEdge, leftEdge, rightEdge;

	/**
	 * Both set to the bottom edge's intrinsic width in loadEdges(), so the buffer is square; zero
	 * means the edges were never loaded.
	 */
	protected int boardWidth, boardHeight;

	// краска для рисования рамки возле поля
	protected Paint edgePaint = new Paint();

	/**
	 * Spoken text for the cell chosen by setFocus(), left for accessibility event population to
	 * pick up.
	 */
	protected String description = null;

	/**
	 * Column and row of the last focused cell, -1 before any; setFocus() compares against them so
	 * repeated calls on the same cell send no event.
	 */
	protected int focusCol = -1;

	protected int focusRow = -1;

	public BaseBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BaseBoardView(Context context) {
		super(context);
		init();
	}

	/**
	 * Runs inside the base constructor before subclass field initializers, so any subclass field
	 * that has an initializer is overwritten after this call.
	 */
	protected abstract void init();
	
	/**
	 * Vertical shift subtracted from touch y in focusAtPixel() before the point is mapped to a
	 * cell.
	 */
	protected int offsetY = 0;

	/**
	 * Перерисовывает отдельную клетку
	 */
	public final void drawCell(int col, int row) {
		// Paints one cell straight into the buffer: flag 2 cells show the whole ship drawable once
		// the ship is sunk, otherwise the shot image; other cells show their marker image. The
		// view is not invalidated here.
		Cell cell = board.getCell(col, row);

		if (null != cell) {
			Drawable drawable = null;

			if (cell.hasFlag(2)) {
				if (cell.getShip().isSunk()) {
					// draw the sunk ship
					ShipDrawable ship = (ShipDrawable) shipViews.get(cell
							.getShip());
					// The ship drawable places itself, so no translation is applied for it.
					ship.draw(canvas);
				} else {
					// only draw hit image
					drawable = metrics.getShotDrawable(cell.getImageIndex());
				}
			} else {
				drawable = metrics.getMarkerDrawable(cell.getImageIndex());
			}

			if (null != drawable) {
				// No canvas means nothing has been rendered yet; a full refresh paints this cell
				// with the rest instead of the single-cell draw.
				if (null == canvas) {
					// we haven't rendered ever!
					refresh();
				} else {
					// Drawables draw at the origin, so the canvas is shifted to the cell's pixel
					// corner and restored afterwards so later draws are not shifted.
					final int saveCount = canvas.save();
					int left = metrics.cellToX(col);
					int top = metrics.cellToY(row);

					canvas.translate(left, top);
					drawable.draw(canvas);
					canvas.restoreToCount(saveCount);
				}
			}
		}
	}

	/**
	 * Рисует границы поля - рамку с цифрами и буквами.
	 */
	protected void drawEdges(Canvas canvas) {
		// Stacks the frame: top at the origin, left and right just below the top edge, bottom
		// below the left edge. Example: a 20px top edge and a 300px left edge put the bottom edge
		// at y=320.
		loadEdges();

		// bitmap for edges assumed to be bottomEdge.getIntrinsicWidth(), -
		// square

		int right = boardWidth;

		edgePaint.setColor(0xFFFFFFFF);
		canvas.drawBitmap(topEdge.getBitmap(), 0, 0, edgePaint);

		canvas.drawBitmap(leftEdge.getBitmap(), 0, topEdge.getIntrinsicHeight(),
				edgePaint);
		// The right edge is placed so its right side touches boardWidth.
		canvas.drawBitmap(rightEdge.getBitmap(), right
				- rightEdge.getIntrinsicWidth(), topEdge.getIntrinsicHeight(),
				edgePaint);

		canvas.drawBitmap(bottomEdge.getBitmap(), 0, topEdge
				.getIntrinsicHeight()
				+ leftEdge.getIntrinsicHeight(), edgePaint);
	}

	/**
	 * Добавляет анимированную картинку в заданную клетку.
	 */
	protected final void addCellSprite(Cell cell, int col, int row) {
		// Wraps the cell's marker image in the shared shot animation at the cell's pixel corner
		// and queues it for onDraw(); a null marker adds nothing.
		BitmapDrawable drawable = metrics.getMarkerDrawable(cell.getImageIndex());
		if (null != drawable) {
			AnimatedDrawable sprite = new AnimatedDrawable(drawable, animation);
			sprite.setOffset(metrics.cellToX(col), metrics.cellToY(row));
			sprites.add(sprite);

			invalidate();
		}
	}

	/**
	 * Устанавливает доску, которая будет отображаться.
	 */
	public void setBoard(final GameSession brd) {
		board = brd;

		// Clearing first means only ships of the new board keep drawables; metrics must already be
		// set, since each ShipDrawable is built from it.
		shipViews.clear();

		List ships = board.getShips();
		for (Object object : ships) {
			Ship ship = (Ship) object;
			shipViews.put(ship, new ShipDrawable(ship, metrics));
		}
	}

	/**
	 * Перерисовываем поле
	 */
	public void refresh() {
		if (null != board) {
			renderBoard();
		}
	}

	protected final void setFocus(int col, int row) {
		if (col != focusCol || row != focusRow) {
			focusCol = col;
			focusRow = row;
			// Row becomes a letter and column a 1-based number, e.g. col 2, row 1 gives "B 3"; row
			// must be within 0..15 for charAt.
			description = "ABCDEFGHIJKLMNOP".charAt(row) + " " + (col + 1);
			sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
		}
	}

	protected void loadEdges() {
		// Loads only while topEdge is null, so later calls cost nothing.
		if (null == topEdge) {
			// ensure we have bitmaps
			topEdge = (BitmapDrawable) metrics.getContext().getResources()
					.getDrawable(R.drawable.v2_fld_top);
			topEdge.setBounds(0, 0, topEdge.getIntrinsicWidth(), topEdge
					.getIntrinsicHeight());

			bottomEdge = (BitmapDrawable) metrics.getContext().getResources()
					.getDrawable(R.drawable.v2_fld_bottom);
			bottomEdge.setBounds(0, 0, bottomEdge.getIntrinsicWidth(),
					bottomEdge.getIntrinsicHeight());
			leftEdge = (BitmapDrawable) metrics.getContext().getResources()
					.getDrawable(R.drawable.v2_fld_left);
			leftEdge.setBounds(0, 0, leftEdge.getIntrinsicWidth(), leftEdge
					.getIntrinsicHeight());
			rightEdge = (BitmapDrawable) metrics.getContext().getResources()
					.getDrawable(R.drawable.v2_fld_right);
			rightEdge.setBounds(0, 0, rightEdge.getIntrinsicWidth(), rightEdge
					.getIntrinsicHeight());

			boardHeight = boardWidth = bottomEdge.getIntrinsicWidth();
		}
	}

	protected final void focusAtPixel(int x, int y) {
		// Touch y is shifted by offsetY before both the bounds test and the cell mapping; points
		// outside the grid leave focus unchanged.
		y -= offsetY;
		if (metrics.contains(x, y)) {
			setFocus(metrics.xToCell(x), metrics.yToCell(y));
		}
	}

	/**
	 * Отрисовывает поле в буфер: рамку, корабли и отметки на клетках.
	 */
	public final void renderBoard() {
		if (null != board) {
			try {
				// First render creates the buffer, loading the edges first while boardWidth is 0
				// so the bitmap gets a nonzero size.
				if (null == buffer) {
					if (0 == boardWidth) {
						loadEdges();
					}

					// ARGB_8888 keeps an alpha channel, so the cleared areas stay transparent over
					// whatever the view shows beneath.
					buffer = Bitmap.createBitmap(boardWidth, boardHeight,
							Bitmap.Config.ARGB_8888);
					canvas = new Canvas(buffer);

					highlightPaint.setColor(getContext().getResources().getColor(
							R.color.selectForbidColor));
					highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					highlightPaint.setStrokeWidth(2);
				}

				// сначала всё очищаем
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				// внешняя рамка
				drawEdges(canvas);

				// нарисовать корабли на их местах
				List ships = board.getShips();
				for (Object object : ships) {
					Ship ship = (Ship) object;
					// Every ship needs an entry made by setBoard(); a missing entry fails inside
					// the try and ends this render early.
					ShipDrawable shipDrawable = (ShipDrawable) shipViews.get(ship);
					shipDrawable.draw(canvas);
				}

				// просматриваем всю доску и рисуем по полю
				for (int row = 0; row < metrics.height; row++) {
					for (int col = 0; col < metrics.width; col++) {
						Cell cell = board.getCell(col, row);

						// содержимое клеток, по которым не попали
						Drawable cellContent = metrics
								.getMarkerDrawable(cell.getImageIndex());
						// Markers are painted only on cells without flag 2.
						if (null != cellContent && !cell.hasFlag(2)) {
							int left = metrics.cellToX(col);
							int top = metrics.cellToY(row);

							final int saveCount = canvas.save();
							// Translate the local origin to screen coordinates
							canvas.translate(left, top);

							cellContent.draw(canvas);
							canvas.restoreToCount(saveCount);
						}

						// if focused then highlight
						if (cell.hasFlag(16)) {
							int left = metrics.cellToX(col);
							int top = metrics.cellToY(row);
							// Flag 16 cells get a filled one-cell rectangle in highlightPaint,
							// drawn over any marker.
							canvas.drawRect(left, top, left + metrics.cellWidth,
									top + metrics.cellHeight, highlightPaint);
						}
					}
				}
			}
			catch (Exception e) {
				// ошибки отрисовки игнорируются
			}
		}
	}

	/**
	 * Освобождение всех объектов
	 */
	public void release() {
		// The canvas is dropped along with the buffer it wraps; the next renderBoard() re-creates
		// both, and drawEdges() reloads the images because topEdge is null.
		canvas = null;

		if (null != buffer) {
			buffer.recycle();
		}
		buffer = null;

		topEdge = null;
		bottomEdge = null;
		leftEdge = null;
		rightEdge = null;

		shipViews.clear();
		sprites.clear();
		// Without its ship drawables the view can no longer draw its board, so it stops
		// listening to it.
		if (board != null && this instanceof BoardListener) {
			board.removeListener((BoardListener) this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Copies the buffer, then draws one sprite frame; while sprites report more frames it
		// waits for the frame time and invalidates to schedule the next draw.
		if (null != buffer) {
			canvas.drawBitmap(buffer, 0, 0, boardPaint);
		} else {
			super.onDraw(canvas);
		}

		if (sprites.drawFrame(canvas)) {
			metrics.waitForFrame();
			invalidate();
		}
	}
}
