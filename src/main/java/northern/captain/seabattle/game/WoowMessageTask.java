/*
 * Runnable that RemoteOpponent posts 3.4 seconds after an lcban message; when run, it builds a
 * Message2 with code 20, marks it compressed and shows it through ToastManager under a profile
 * named woow.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.tools.ToastManager;

final class WoowMessageTask implements Runnable {
    final RemoteOpponent opponent;

    WoowMessageTask(RemoteOpponent opponent) {
        this.opponent = opponent;
    }

    @Override public final void run() {
        Message2 msg = new Message2(20);
        msg.compressed = true;
        ToastManager.showMessage(3, new PlayerProfile("woow"), msg);
    }
}
