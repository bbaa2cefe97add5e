/*
 * Touch handler that returns true for every event on the pro panel's root layout, so touches stop
 * at the overlay.
 */
package northern.captain.seabattle.screens;

import android.view.MotionEvent;
import android.view.View;

final class ProTouchListener implements View.OnTouchListener {
    final ProPanel panel;

    ProTouchListener(ProPanel proPanel) {
        super();
        this.panel = proPanel;
    }

    public final boolean onTouch(final View v, final MotionEvent event) { return true; }
}
