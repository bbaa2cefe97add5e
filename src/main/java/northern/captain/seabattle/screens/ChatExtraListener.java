/*
 * Click handler for an outside button; it opens the chat panel by calling its show method.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class ChatExtraListener implements View.OnClickListener {
    final ChatPanel panel;

    ChatExtraListener(ChatPanel chatPanel) {
        super();
        this.panel = chatPanel;
    }

    public final void onClick(final View v) { this.panel.show(); }
}
