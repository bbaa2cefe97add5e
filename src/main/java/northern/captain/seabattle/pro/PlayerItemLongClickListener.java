/*
 * Handles a long tap on a player row by opening a two-button confirmation whose message is the
 * delete text followed by the player's name. The first button goes to a DeletePlayerListener and
 * the second to a CancelListener. Both are given the chooser and the confirmation dialog.
 */
package northern.captain.seabattle.pro;

import android.view.View;
import android.widget.AdapterView;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.tools.TwoButtonDialog;

final class PlayerItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PlayerChooserDialog dialog;

	PlayerItemLongClickListener(PlayerChooserDialog parent) {
		this.dialog = parent;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
		final PlayerProfile player = dialog.playerAdapter.getPlayer(pos);
		if (player != null) {
			// ask before deleting the stored player
			TwoButtonDialog deleteDialog = new TwoButtonDialog(SeabattleNC.instance());
			deleteDialog.setTitle(R.string.dlgDeleteUserTitle);
			deleteDialog.setMessage(SeabattleNC.instance().getString(
					R.string.dlgDeleteUser)
					+ player.name);
			deleteDialog.setFirstButton(R.string.editor_go,
					new DeletePlayerListener(dialog, deleteDialog, player));

			deleteDialog.setSecondButton(R.string.cancel,
					new CancelListener(dialog, deleteDialog));
			deleteDialog.show();
		}
		// Returns true even for rows without a player, so the long tap is consumed and no plain
		// tap follows it.
		return true;
	}
}
