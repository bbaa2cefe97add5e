package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.seabattle.model.Message2;
import northern.captain.tools.TwoButtonDialog;

/** Forfeits the game when surrender confirmed. */
final class SurrenderConfirmListener implements View.OnClickListener {
    /** Owning battle module. */
    final BattleModule battle;
    /** The surrender confirmation dialog. */
    private final TwoButtonDialog dialog;

    SurrenderConfirmListener(final BattleModule battle, final TwoButtonDialog dialog) {
        this.battle = battle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // The dialog closes in every case.
        this.dialog.dismiss();
        final Message2 message = new Message2(5, "self");
        // Offline, nothing is sent and the match goes on.
        if (this.battle.isOnline()) {
            this.battle.context.pendingA.send(message);
            this.battle.context.controller.surrender(true);
        }
    }
}
