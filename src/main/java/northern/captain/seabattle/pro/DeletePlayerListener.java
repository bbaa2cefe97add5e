/*
 * Click handler that deletes one player. It dismisses the confirmation dialog, drops the matching
 * entry from the chooser adapter's list, removes the same name from the player registry, and then
 * tells the adapter its data is invalid so the list redraws.
 */
package northern.captain.seabattle.pro;

import android.view.View;

import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.tools.TwoButtonDialog;

final class DeletePlayerListener implements View.OnClickListener {
	final PlayerChooserDialog	chooser;
	private final TwoButtonDialog dialog;

	private final PlayerProfile	player;

	DeletePlayerListener(PlayerChooserDialog chooser, TwoButtonDialog dialog, PlayerProfile player) {
		this.chooser = chooser;
		this.dialog = dialog;
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();

		// first remove player from the list
		int i = 0;
		// Matching is by name, and the break means only the first equal name is dropped; if none
		// matches, the list is left unchanged.
		while( i < chooser.playerAdapter.players.size() ) {
			if( ((PlayerProfile) chooser.playerAdapter.players.get(i)).name .equals(player.name) ) {
				chooser.playerAdapter.players.remove(i);
				break;
			}
			i++;
		}

		PlayerRegistry.getInstance().removeUser(player.name);

		// Needed because the adapter's own list was edited directly rather than through
		// ArrayAdapter's methods, which would notify on their own.
		chooser.playerAdapter.notifyDataSetInvalidated();
	}
}
