/*
 * Runnable that RemoteOpponent posts about 55 seconds after an lcban message; running it asks the
 * application instance to recreate itself.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.SeabattleNC;

final class DelayedRestartTask implements Runnable {
    final RemoteOpponent opponent;

    DelayedRestartTask(RemoteOpponent opponent) {
        this.opponent = opponent;
    }

    @Override public final void run() {
        SeabattleNC.instance().recreate();
    }
}
