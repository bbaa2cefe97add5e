package northern.captain.seabattle.screens;

import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.seabattle.pro.NewUserRow;
import northern.captain.seabattle.pro.PlayerPickListener;

final class NameSelectListener implements PlayerPickListener {
	final FieldEditorScreen editor;

	NameSelectListener(FieldEditorScreen screen) {
		this.editor = screen;
	}

	@Override
	public final void onPlayerPicked(PlayerProfile user) {
		// A NewUserRow pick undoes StartRunnable's swap, as a cancel does, clears the name and
		// opens a different state than picking an existing user does.
		if (user instanceof NewUserRow) {
			this.editor.context.swapPlayers();
			this.editor.context.name = "";
			this.editor.host.handleKey(13);
			return;
		}
		this.editor.context.name = user.name;
		this.editor.host.handleKey(12);
	}
}
