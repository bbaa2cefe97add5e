/*
 * Status variant of the small board that also reads text offsets and two font sizes, scales each
 * of them when needScale is positive, and returns the fieldsz_small_status sizes.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.content.res.Resources;

import northern.captain.seabattle.pro.R;

public final class SmallStatusBoard extends SmallBoardView
{
	public int statusFontSize;
	public int[] statusOffsets;
	public int scoreFontSize;

	public SmallStatusBoard(Context context)
	{
		super(context);
	}

	/**
	 * The parent loadSizes is not called, so the deltaY resource is never read for this board.
	 */
	@Override
	protected final int[] loadSizes()
	{
		Resources resources = context.getResources();
		statusOffsets = resources.getIntArray(R.array.battle_status_dy);
		scoreFontSize = resources.getInteger(R.integer.stat_font2_sz);
		statusFontSize = resources.getInteger(R.integer.stat_font_sz);
		if (needScale > 0)
		{
			scoreFontSize = scaleValue(scoreFontSize);
			statusFontSize = scaleValue(statusFontSize);
			for (int i = 0; i < statusOffsets.length; i++)
			{
				statusOffsets[i] = scaleValue(statusOffsets[i]);
			}
		}
		return resources.getIntArray(R.array.fieldsz_small_status);
	}
}
