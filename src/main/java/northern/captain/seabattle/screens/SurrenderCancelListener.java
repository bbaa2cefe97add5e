/*
 * Click listener for the Cancel button of the surrender dialog built in onBackKey. Dismissing the
 * dialog is all it does, so the match goes on and the screen stays open.
 */
package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.tools.TwoButtonDialog;

/** Dismisses the surrender dialog. */
final class SurrenderCancelListener implements View.OnClickListener {
    /** Owning battle module. */
    final BattleModule battle;
    /** The surrender confirmation dialog. */
    private final TwoButtonDialog dialog;

    SurrenderCancelListener(final BattleModule battle, final TwoButtonDialog dialog) {
        this.battle = battle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
