/*
 * Small board sprite that loads reduced ship and marker bitmaps and maps cell numbers to pixel
 * positions. Its sizes come from the fieldsz_small array. getLayers reports deltaY, which the
 * constructor sets to 1 and loadSizes sets from the deltaY integer resource.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import northern.captain.seabattle.pro.R;

public class SmallBoardView extends BitmapBoardBase
{
	private int deltaY;

	public SmallBoardView(Context context)
	{
		super(context);
		deltaY = 1;
	}

	@Override
	protected int[] loadSizes()
	{
		Resources resources = context.getResources();
		deltaY = resources.getInteger(R.integer.deltaY);
		return resources.getIntArray(R.array.fieldsz_small);
	}

	@Override
	protected final void loadImages()
	{
		// Fills ship slots 1 to 4 by length. Markers 3 to 8 get the dot and 9 to 11 the cross, so
		// getShotDrawable gives a dot for 3 to 8 and a cross for 9 to 11.
		shipDrawables[1] = (BitmapDrawable) fitBounds(context.getResources().getDrawable(R.drawable.small_im_ship_one_1));
		shipDrawables[2] = (BitmapDrawable) fitBounds(context.getResources().getDrawable(R.drawable.small_im_ship_two_1));
		shipDrawables[3] = (BitmapDrawable) fitBounds(context.getResources().getDrawable(R.drawable.small_im_ship_three_1));
		shipDrawables[4] = (BitmapDrawable) fitBounds(context.getResources().getDrawable(R.drawable.small_im_ship_four_1));
		markerDrawables[3] = (BitmapDrawable) fitBounds(context.getResources().getDrawable(R.drawable.small_im_dot_1));
		markerDrawables[4] = (BitmapDrawable) fitBounds(context.getResources().getDrawable(R.drawable.small_im_dot_1));
		markerDrawables[5] = (BitmapDrawable) fitBounds(context.getResources().getDrawable(R.drawable.small_im_dot_1));
		markerDrawables[6] = (BitmapDrawable) fitBounds(context.getResources().getDrawable(R.drawable.small_im_dot_1));
		markerDrawables[7] = (BitmapDrawable) fitBounds(context.getResources().getDrawable(R.drawable.small_im_dot_1));
		markerDrawables[8] = (BitmapDrawable) fitBounds(context.getResources().getDrawable(R.drawable.small_im_dot_1));
		markerDrawables[9] = (BitmapDrawable) fitBounds(context.getResources().getDrawable(R.drawable.small_im_cross_1));
		markerDrawables[10] = (BitmapDrawable) fitBounds(context.getResources().getDrawable(R.drawable.small_im_cross_1));
		markerDrawables[11] = (BitmapDrawable) fitBounds(context.getResources().getDrawable(R.drawable.small_im_cross_1));
	}

	@Override
	public final int cellToX(int cell)
	{
		// One extra base unit is added for every two cells before scaling. Width 20, cell 5, scale
		// 480, referenceWidth 320 and left 10 give (100 + 2) * 480 / 320 + 10 = 163.
		return (baseCellWidth * cell + cell / 2) * scale / referenceWidth + left;
	}

	@Override
	public final int cellToY(int cell)
	{
		// Uses the same rule with baseCellHeight and top, scaled by the same scale/referenceWidth
		// ratio as X.
		return (baseCellHeight * cell + cell / 2) * scale / referenceWidth + top;
	}

	@Override
	public final int getLayers()
	{
		return deltaY;
	}
}
