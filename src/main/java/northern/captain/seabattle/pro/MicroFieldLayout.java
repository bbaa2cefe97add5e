/*
 * Supplies the small-field layout. loadSizes fills positions from the micro position resource,
 * scales each value through the base layout when a scale is set, and returns the micro size array.
 */
package northern.captain.seabattle.pro;

import android.content.Context;
import android.content.res.Resources;

public final class MicroFieldLayout extends northern.captain.seabattle.game.FieldLayout {
	public int[]	positions;

	public MicroFieldLayout(Context context) {
		super(context);
	}

	@Override
	protected final int[] loadSizes() {
		Resources resources = this.context.getResources();
		positions = resources.getIntArray(R.array.fieldpos_micro);
		// Scaling runs only when scale is positive; otherwise the raw resource values stay in
		// positions.
		if (scale > 0) {
			for (int i = 0; i < positions.length; i++) {
				positions[i] = scaleValue(positions[i]);
			}
		}
		return resources.getIntArray(R.array.fieldsz_micro);
	}
}
