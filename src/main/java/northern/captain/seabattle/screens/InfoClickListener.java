package northern.captain.seabattle.screens;

import android.view.View;

/** Shows the status view's info on click. */
final class InfoClickListener implements View.OnClickListener {
    /** Owning battle module. */
    final BattleModule battle;

    InfoClickListener(final BattleModule battle) {
        this.battle = battle;
    }

    @Override
    public final void onClick(final View view) {
        // statusView is null after onLeave, so this relies on the button being clicked only while
        // the screen is shown.
        this.battle.statusView.showSailor();
    }
}
