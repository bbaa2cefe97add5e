/*
 * Layout for the top editor board. loadLayout resets marginX to 10 and marginY to 4 before the
 * parent layout runs. loadSizes takes marginY from a sixth size entry when one is present, and
 * when needScale is positive it scales topDy but not the margins.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.content.res.Resources;

import northern.captain.seabattle.pro.R;

public final class TopEditorLayout extends GraphicsRenderer
{
	public int topDy;
	public int marginX;
	public int marginY;

	public TopEditorLayout(Context context)
	{
		super(context);
	}

	@Override
	protected final int[] loadSizes()
	{
		Resources resources = context.getResources();
		int[] sizes = resources.getIntArray(R.array.fieldsz_top_edit);
		if (sizes.length > 5)
		{
			marginY = sizes[5];
		}
		topDy = resources.getInteger(R.integer.field_top_dy);
		if (needScale > 0)
		{
			topDy = scaleValue(topDy);
		}
		return sizes;
	}

	@Override
	public final void loadLayout()
	{
		marginX = 10;
		marginY = 4;
		super.loadLayout();
	}
}
