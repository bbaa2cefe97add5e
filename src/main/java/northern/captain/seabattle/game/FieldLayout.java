/*
 * Screen geometry for one board. It reads left, top, cell width, cell height and a reference width
 * from an integer resource array. It scales them by a density factor that every instance shares
 * through the static scale. It then converts between cell indices and pixel coordinates.
 */
package northern.captain.seabattle.game;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.BoardSize;
import northern.captain.seabattle.pro.R;

public class FieldLayout extends BoardSize {

	/**
	 * This is computed by the first loadLayout that reaches it and is reused afterwards, while 0
	 * means it has not been computed yet.
	 */
	public static int scale = 0;
	public int left, top, right, bottom;
	public int cellWidth = 0;
	public int cellHeight = 0;
	protected int baseCellWidth, baseCellHeight;
	protected int referenceWidth = 320;
	protected Context context;
	public int needScale = 0;

	public FieldLayout(Context ctx) {
		context = ctx;
		loadLayout();
	}

	public final boolean contains(int x, int y) {
		return x >= left && x < right && y >= top && y < bottom;
	}

	protected int[] loadSizes() {
		Resources res = context.getResources();
		return res.getIntArray(R.array.fieldsz);
	}

	public int cellToX(int cell) {
		// The code multiplies before dividing, so integer rounding happens once for the whole
		// offset.
		return baseCellWidth * cell * scale / referenceWidth + left;
	}

	public void loadLayout() {

		// Any exception is swallowed, and fields not yet assigned keep their earlier values.
		try {
			Resources res = context.getResources();
			needScale = res.getInteger(R.integer.need_scale);

			int ff[] = loadSizes();
			referenceWidth = ff[4];
			if (scale == 0) {
				DisplayMetrics dm = new DisplayMetrics();
				SeabattleNC.instance().getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				int sw = referenceWidth * 160 / 320;

				// sw is half the reference width, so scale/referenceWidth equals densityDpi/160.
				// For example, reference 320 and densityDpi 240 give sw 160 and scale 480, and a
				// 30-pixel cell becomes 30*480/320 = 45.
				scale = referenceWidth * dm.densityDpi / sw;
			}
			left = ff[0] * scale / referenceWidth;
			top = ff[1] * scale / referenceWidth;
			baseCellWidth = ff[2];
			baseCellHeight = ff[3];
			cellWidth = baseCellWidth * scale / referenceWidth;
			cellHeight = baseCellHeight * scale / referenceWidth;
			right = left + baseCellWidth * width * scale / referenceWidth;
			bottom = top + baseCellHeight * height * scale / referenceWidth;
		} catch (Exception e) {
		}
	}

	public int cellToY(int cell) {
		return baseCellHeight * cell * scale / referenceWidth + top;
	}

	public final int xToCell(int x) {
		int cx = (x - left) / cellWidth;
		// The result is clamped to 0..width-1, so points outside the board map to the nearest edge
		// cell.
		cx = cx < 0 ? 0 : cx >= width ? width - 1 : cx;
		return cx;
	}

	public final int yToCell(int y) {
		int cy = (y - top) / cellHeight;
		cy = cy < 0 ? 0 : cy >= height ? height - 1 : cy;
		return cy;
	}

	public final Context getContext() {
		return context;
	}

	public final int scaleValue(int i) {
		return scale * i / referenceWidth;
	}
}
