package northern.captain.seabattle.screens;

import northern.captain.seabattle.pro.R;
import northern.captain.tools.ToastManager;

/** Shows the shot timeout toast and forfeits when no message is shown. */
final class ShotTimeoutTask implements Runnable {
    /** Owning battle module. */
    final BattleModule battle;

    ShotTimeoutTask(final BattleModule battle) {
        this.battle = battle;
    }

    @Override
    public final void run() {
        // No forfeit while a message view is active; the toast is skipped too.
        if (!this.battle.isMessageActive()) {
            ToastManager.showToast(0, R.string.shootTimedOut, false);
            this.battle.context.controller.surrender(true);
        }
    }
}
