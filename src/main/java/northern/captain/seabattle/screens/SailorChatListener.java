/*
 * Click handler for the chat button on the opponent panel. It hides the panel and registers
 * SailorChatTask as the panel's on-hidden action.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class SailorChatListener implements View.OnClickListener {
    final SailorPanel panel;

    SailorChatListener(SailorPanel sailorPanel) {
        super();
        this.panel = sailorPanel;
    }

    public final void onClick(final View v) {
        this.panel.hide();
        this.panel.setOnHidden(new SailorChatTask(this));
    }
}
