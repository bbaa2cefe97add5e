package northern.captain.seabattle.screens;

import android.view.MotionEvent;
import android.view.View;

final class SailorTouchListener implements View.OnTouchListener {
    final SailorPanel panel;

    SailorTouchListener(SailorPanel sailorPanel) {
        super();
        this.panel = sailorPanel;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Lifting a finger anywhere hides the panel. All touches are consumed.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            this.panel.hide();
        }

        return true;
    }
}
