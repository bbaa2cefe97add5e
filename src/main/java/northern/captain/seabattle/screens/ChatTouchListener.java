/*
 * Touch handler that returns true for every event on the chat panel's root layout, so touches are
 * consumed there and do not fall through the overlay.
 */
package northern.captain.seabattle.screens;

import android.view.MotionEvent;
import android.view.View;

final class ChatTouchListener implements View.OnTouchListener {
    final ChatPanel panel;

    ChatTouchListener(ChatPanel chatPanel) {
        super();
        this.panel = chatPanel;
    }

    public final boolean onTouch(final View v, final MotionEvent event) {
        return true;
    }
}
