/*
 * Runnable given to CommandDispatcher as its callback; each run refreshes the chat panel.
 */
package northern.captain.seabattle.screens;

final class ChatRefreshTask implements Runnable {
    final ChatPanel panel;

    ChatRefreshTask(ChatPanel chatPanel) {
        super();
        this.panel = chatPanel;
    }

    public final void run() { this.panel.refreshChat(); }
}
