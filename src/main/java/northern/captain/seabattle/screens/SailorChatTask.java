/*
 * Opens the session chat panel held by ChatFavorites. It must be made interactive first, because
 * ChatPanel.show does nothing otherwise; it is also marked not shown before show is called.
 */
package northern.captain.seabattle.screens;

import northern.captain.tools.ChatFavorites;

final class SailorChatTask implements Runnable {
    final SailorChatListener listener;

    SailorChatTask(SailorChatListener listener) {
        super();
        this.listener = listener;
    }

    public final void run() {
        ChatPanel sessionChat = ChatFavorites.getInstance().getSession();
        sessionChat.setInteractive(true);
        sessionChat.markNotShown();
        sessionChat.show();
    }
}
