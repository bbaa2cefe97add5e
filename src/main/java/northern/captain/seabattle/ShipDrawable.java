/*
 * Draws one ship from a board sprite: the ship bitmap the board supplies, then a hit marker over
 * each hit segment. The position comes from setPosition pixels, or from the ship's start cell
 * converted by the board while either coordinate is -1. A ship with orientation 1 is drawn on a
 * canvas rotated -90 degrees, so the segment loop always steps along the canvas y axis. All
 * translations and rotations are undone at the end by restoring the saved canvas state.
 */
package northern.captain.seabattle;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Random;

import northern.captain.seabattle.model.Ship;

public final class ShipDrawable extends BitmapDrawable implements Cloneable {
	/**
	 * Constants for frame calculation.
	 * 
	 */
	private static final Random random = new Random();

	/**
	 * Board for ship drawing.
	 */
	private AbstractSprite board;

	/**
	 * When false, the bitmap is drawn only once the ship is sunk; the hit markers are drawn either
	 * way.
	 */
	public boolean drawBackground = true;

	public Ship ship;

	/**
	 * -1 in either coordinate means the position is taken from the ship's start cell instead.
	 */
	public int posX = -1;

	public int posY = -1;

	/**
	 * Frame to draw.
	 */
	private int frame = 0;

	/**
	 * The default is replaced in the constructor by the board's shipSpacing.
	 */
	private int spacing = 3;

	/**
	 * Images to render draw depending on ship state.
	 */
	public ShipDrawable(Ship ship, AbstractSprite board) {
		// The bounds are set to the bitmap's intrinsic size, so super.draw paints it at the
		// translated origin.
		super(board.getContext().getResources(), board.getShipBitmap(ship));
		this.ship = ship;
		this.board = board;
		setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());

		// nextInt(3) yields 0 to 2, so the frame is 9, 10 or 11.
		frame = random.nextInt(3) + 9;
		spacing = board.shipSpacing();
	}

	/**
	 * Translate ship to specified pixel.
	 */
	public final void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields, so the clone shares the same ship and board references.
		return super.clone();
	}

	@Override
	public final void draw(Canvas canvas) {
		// The save count lets the finally block undo every transform below, even if drawing
		// throws.
		final int count = canvas.save();
		try {

			int iPosX;
			int iPosY;

			if (posX == -1 || posY == -1) {
				int iCol = ship.startX;
				int iRow = ship.startY;
				iPosX = board.cellToX(iCol);
				iPosY = board.cellToY(iRow);
			} else {
				iPosX = posX;
				iPosY = posY;
			}

			boolean vertical = ship.getOrientation() == 1;

			// translate canvas to the draw position
			canvas.translate(iPosX, iPosY);

			if (vertical) {
				// After the -90 degree rotation the image extends upward from the origin; the
				// earlier shift down by one cell height plus spacing keeps it over the target
				// cell.
				canvas.translate(0, board.cellHeight + spacing);
				canvas.rotate(-90);
			} else {
				// Unrotated ships are drawn one pixel higher.
				canvas.translate(0, -1);
			}

			if (drawBackground || ship.isSunk()) {
				super.draw(canvas);
			}

			int height = board.cellHeight;
			int length = ship.getLength();

			// draw ship part by part to any direction
			for (int i = 0; i < length; i++) {
				// Translations accumulate: segment 0 stays at the origin and segment i ends up i
				// cell heights along the ship, for example 2 * height for segment 2.
				canvas.translate(0, i == 0 ? 0 : height);
				if (ship.isHit(i)) {
					Drawable part = board.getMarkerDrawable(frame);
					if (vertical) {
						// The marker is turned back upright and shifted by height plus spacing;
						// both steps are then undone, so the next translate still runs along the
						// ship's axis.
						canvas.rotate(90);
						canvas.translate(0, -height - spacing);
						part.draw(canvas);
						canvas.translate(0, height + spacing);
						canvas.rotate(-90);
					} else {
						part.draw(canvas);
					}
				}
			}
		} finally {
			canvas.restoreToCount(count);
		}
	}
}
