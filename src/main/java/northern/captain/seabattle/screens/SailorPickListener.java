/*
 * Receives a picked player for GameTypeScreen. A NewUserRow entry clears the context name and
 * sends key 13; any other profile is passed by its name to showSailor.
 */
package northern.captain.seabattle.screens;

import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.seabattle.pro.NewUserRow;
import northern.captain.seabattle.pro.PlayerPickListener;

final class SailorPickListener implements PlayerPickListener {
	final GameTypeScreen owner;

	SailorPickListener(GameTypeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onPlayerPicked(PlayerProfile user) {
		if (user instanceof NewUserRow) {
			owner.context.name = "";
			owner.host.handleKey(13);
		} else {
			owner.showSailor(user.name);
		}
	}
}
