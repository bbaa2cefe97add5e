/*
 * Connects the OK button of an InfoDialog that ToastManager.showMessage builds for compressed
 * messages, so the command for the message is dispatched only once the user confirms. On the toast
 * path, showMessage dispatches immediately instead.
 */
package northern.captain.tools;

import android.view.View;

import northern.captain.seabattle.CommandDispatcher;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;

/**
 * The OK button: closes the dialog, then passes the sender and the message on to handleCommand.
 */
final class MessageDialogListener implements View.OnClickListener {
	private final PlayerProfile sender;
	private final Message2 message;
	private final InfoDialog dialog;
	final ToastManager manager;

	MessageDialogListener(final ToastManager manager, final InfoDialog infoDialog,
	                      final PlayerProfile sender, final Message2 message) {
		this.manager =  manager;
		this.dialog = infoDialog;
		this.sender = sender;
		this.message = message;
	}


	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		CommandDispatcher.getInstance().handleCommand(sender, message);
	}

}
