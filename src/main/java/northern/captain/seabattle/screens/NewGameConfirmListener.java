/*
 * Handler for the dialog's new-game button: it stops the running game, detaches the pending
 * opponent, sends key 1 and then cancels the dialog.
 */
package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.seabattle.game.RemoteOpponent;
import northern.captain.tools.TwoButtonDialog;

final class NewGameConfirmListener implements View.OnClickListener {
	final MainMenuScreen owner;
	private final TwoButtonDialog dialog;

	NewGameConfirmListener(MainMenuScreen owner, TwoButtonDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.context.controller.stopPlaying();
		// Clearing the callback and time is attempted inside a try block, so key 1 is still sent
		// if that fails, for example when pendingA is not a RemoteOpponent.
		try {
			owner.context.pendingA.setCallback(null);
			((RemoteOpponent) owner.context.pendingA).resetTime();
		} catch (Exception e) {
		}
		owner.host.handleKey(1);
		dialog.cancel();
	}
}
