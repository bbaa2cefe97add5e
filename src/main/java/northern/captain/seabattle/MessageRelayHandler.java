/*
 * Android Handler, tied to the looper of the thread that creates it, that passes each message it
 * receives to GameTimer.dispatchMessage.
 */
package northern.captain.seabattle;

import android.os.Handler;
import android.os.Message;

final class MessageRelayHandler extends Handler {
    final GameTimer owner;

    MessageRelayHandler(GameTimer owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        owner.dispatchMessage(message);
    }
}
