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
        // Action 1 is ACTION_UP, so lifting a finger anywhere hides the panel. All touches are
        // consumed.
        if(event.getAction() == 1) {
            this.panel.hide();
        }

        return true;
    }
}
