/*
 * Handles a tap on a player row: it reads the player at that position and dismisses the dialog. It
 * then passes the player to the dialog's callback only when both the player and the callback are
 * non-null.
 */
package northern.captain.seabattle.pro;

import android.view.View;
import android.widget.AdapterView;

import northern.captain.seabattle.model.PlayerProfile;

final class PlayerItemClickListener implements AdapterView.OnItemClickListener {
	final PlayerChooserDialog dialog;
	PlayerItemClickListener(PlayerChooserDialog dlg) {
		dialog = dlg;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int pos, long id) {
		PlayerProfile s = dialog.playerAdapter.getPlayer(pos);
		// The dialog closes even when the tapped row holds no player.
		dialog.dismiss();
		if (s != null && dialog.callback != null)
			dialog.callback.onPlayerPicked(s);
	}

}
