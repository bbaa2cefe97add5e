/*
 * Click handler that hides the chat panel it was built with; it holds no other state.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class ChatCloseListener implements View.OnClickListener {
    final ChatPanel panel;

    ChatCloseListener(ChatPanel chatPanel) {
        super();
        this.panel = chatPanel;
    }

    public final void onClick(final View v) {
        this.panel.hide();
    }
}
