/*
 * Click handler for an outside button; it opens the pro panel through show.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class ProExtraListener implements View.OnClickListener {
    final ProPanel panel;

    ProExtraListener(ProPanel proPanel) {
        super();
        this.panel = proPanel;
    }

    public final void onClick(final View v) { this.panel.show(); }
}
