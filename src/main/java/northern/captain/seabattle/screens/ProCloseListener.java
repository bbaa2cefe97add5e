/*
 * Click handler that hides the pro panel when its close button is pressed.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class ProCloseListener implements View.OnClickListener {
    final ProPanel panel;

    ProCloseListener(ProPanel proPanel) {
        super();
        this.panel = proPanel;
    }

    public final void onClick(final View v) { this.panel.hide(); }
}
