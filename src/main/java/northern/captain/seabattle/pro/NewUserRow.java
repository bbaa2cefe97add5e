/*
 * Pseudo-player entry whose name is the localized new-user label, used as the chooser list's
 * create-player row; it keeps the dialog that created it.
 */
package northern.captain.seabattle.pro;

import northern.captain.seabattle.game.PlayerProfile;

public final class NewUserRow extends PlayerProfile {
	final PlayerChooserDialog	owner;

	public NewUserRow(PlayerChooserDialog owner) {
		super(owner.getContext().getResources().getString(R.string.newUserLbl));

		this.owner = owner;
	}
}
