/*
 * When the player chooser opened by StartRunnable is cancelled, swaps the players back, undoing
 * StartRunnable's swap, and sends key 6 to the host.
 */
package northern.captain.seabattle.screens;

import android.content.DialogInterface;

final class GameCancelListener implements DialogInterface.OnCancelListener {
	final FieldEditorScreen editor;

	GameCancelListener(FieldEditorScreen screen) {
		this.editor = screen;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		this.editor.context.swapPlayers();
		this.editor.host.handleKey(6);
	}
}
