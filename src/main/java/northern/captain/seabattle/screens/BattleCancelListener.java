package northern.captain.seabattle.screens;

import android.content.DialogInterface;

/** Sends key 6 to the host when the progress dialog is cancelled while the battle screen is current. */
final class BattleCancelListener implements DialogInterface.OnCancelListener {
    /** Owning battle module. */
    final BattleModule battle;

    BattleCancelListener(final BattleModule battle) {
        this.battle = battle;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // Acts only while the battle screen is current, so a cancel arriving after leaving sends
        // no key.
        if (this.battle.host.currentScreen() == this.battle) {
            this.battle.host.handleKey(6);
        }
    }
}
