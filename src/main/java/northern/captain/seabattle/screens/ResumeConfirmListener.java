/*
 * Handler for the Resume button in the new-game dialog: it sends key 2 to the host, then dismisses
 * the dialog. Unlike NewGameConfirmListener, it does not stop play.
 */
package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.tools.TwoButtonDialog;

final class ResumeConfirmListener implements View.OnClickListener {
	final MainMenuScreen owner;
	private final TwoButtonDialog dialog;

	ResumeConfirmListener(MainMenuScreen owner, TwoButtonDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.host.handleKey(2);
		dialog.dismiss();
	}
}
