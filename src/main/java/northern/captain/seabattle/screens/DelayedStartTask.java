/*
 * Runs 100 ms after a transition: it clears pending activity results, then enters whichever screen
 * is current when it runs, not when it was posted.
 */
package northern.captain.seabattle.screens;

final class DelayedStartTask implements Runnable {
    final GameStateManager manager;

    DelayedStartTask(GameStateManager m) {
        manager = m;
    }

    @Override
    public final void run() {
        manager.activity.clearActivityResults();
        manager.currentStateObj.screen.onEnter(manager.currentStateObj);
    }
}
