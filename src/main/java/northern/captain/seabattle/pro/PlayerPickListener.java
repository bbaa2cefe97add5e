/*
 * Callback that receives the player profile chosen from the player list.
 */
package northern.captain.seabattle.pro;

import northern.captain.seabattle.model.PlayerProfile;

public interface PlayerPickListener {
	void onPlayerPicked(PlayerProfile player);
}
