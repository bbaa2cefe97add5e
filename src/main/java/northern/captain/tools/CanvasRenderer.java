/*
 * Lets an object draw itself onto a Canvas handed over by the caller.
 */
package northern.captain.tools;

import android.graphics.Canvas;

public interface CanvasRenderer {
	void render(Canvas canvas);
}
