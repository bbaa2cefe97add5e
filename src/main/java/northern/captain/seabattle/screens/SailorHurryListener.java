/*
 * Click handler for the outside info button. It fills the sailor panel with player B's profile
 * from the current match and opens it, and does nothing when that profile is null. Before show,
 * the panel is marked not shown and made interactive, the same steps SailorChatTask gives the chat
 * panel.
 */
package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.PlayerProfile;

final class SailorHurryListener implements View.OnClickListener {
    final SailorPanel panel;

    SailorHurryListener(SailorPanel sailorPanel) {
        super();
        this.panel = sailorPanel;
    }

    public final void onClick(final View v) {
        PlayerProfile playerProfile = SeabattleNC.instance().getBoardState().controller.getPlayerB().getProfile();
        if(playerProfile != null) {
            this.panel.showSailor(SeabattleNC.instance(), playerProfile);
            this.panel.markNotShown();
            this.panel.setInteractive(true);
            this.panel.show();
        }
    }
}
