package northern.captain.tools;

import android.view.View;

import northern.captain.seabattle.CommandDispatcher;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;

/**
 * The field names are crossed: message holds the sender profile and remark holds the Message2.
 * They are passed on in the (sender, message) order handleCommand takes.
 */
final class MessageDialogListener implements View.OnClickListener {
	private final PlayerProfile message;
	private final Message2 remark;
	private final InfoDialog dialog;
	final ToastManager manager;

	MessageDialogListener(final ToastManager manager, final InfoDialog infoDialog,
	                      final PlayerProfile sender, final Message2 message) {
		this.manager =  manager;
		this.dialog = infoDialog;
		this.message = sender;
		this.remark = message;
	}


	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		CommandDispatcher.getInstance().handleCommand(message, remark);
	}

}
