/*
 * Click handler for the send button. It hides the panel only when sendMessage accepted non-empty
 * text, so rejected input stays open for editing.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class ChatSendListener implements View.OnClickListener {
    final ChatPanel panel;

    public final void onClick(final View v) {
        if(this.panel.sendMessage()) {
            this.panel.hide();
        }
    }

    ChatSendListener(ChatPanel chatPanel) {
        super();
        this.panel = chatPanel;
    }
}
