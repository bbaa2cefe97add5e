/*
 * Renderer for the editor board that keeps the GraphicsRenderer drawing and supplies only its
 * field sizes, read from the fieldsz_editor array resource.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.content.res.Resources;

import northern.captain.seabattle.pro.R;

public final class EditorBoardView extends GraphicsRenderer
{
	public EditorBoardView(Context context)
	{
		super(context);
	}

	@Override
	protected final int[] loadSizes()
	{
		Resources resources = context.getResources();
		return resources.getIntArray(R.array.fieldsz_editor);
	}
}
