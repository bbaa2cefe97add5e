/*
 * Click handler for the hurry button. It asks the sailor panel to remind, which acts only during
 * play, then hides the panel.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class SailorRemindListener implements View.OnClickListener {
    final SailorPanel panel;

    SailorRemindListener(SailorPanel sailorPanel) {
        super();
        this.panel = sailorPanel;
    }

    public final void onClick(final View v) {
        this.panel.remind();
        this.panel.hide();
    }
}
