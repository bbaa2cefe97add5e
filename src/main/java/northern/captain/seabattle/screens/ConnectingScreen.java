/*
 * Base for connecting screens that act as their own Callback, so failures and text from the
 * connection end up in the progress dialog. showConnecting creates the dialog on demand with a
 * cancel handler, and connect resets the retry counter before connecting. A game error, a cancel
 * or a ready turn ends the wait through dismissProgress.
 */
package northern.captain.seabattle.screens;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.game.Callback;
import northern.captain.seabattle.game.GameException;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.ProgressDialogHelper;
import northern.captain.tools.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConnectingScreen extends AbstractNetScreen implements
		Callback {

	protected int retryCount;

	public ConnectingScreen(StateController controller,
			BoardSwapState swapState) {
		super(controller, swapState);
		// Routes AbstractNetScreen's onFailure and onText to this screen's own onError and
		// showText.
		currentState = this;
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onError(Exception exception, String message) {
		if ((exception instanceof GameException)) {
			if (progressDialog != null)
				progressDialog.hide();
			ToastManager.showText(exception.getMessage(), true);
			dismissProgress();
		} else {
			// Other failures count as retries; e.g. a third one with message "Timeout" shows
			// "Timeout [3]".
			++retryCount;
			if (progressDialog != null)
				progressDialog.showMessage(new StringBuilder(String.valueOf(message))
						.append(" [").append(retryCount).append("]").toString());
		}
	}

	@Override
	public final void showText(String text) {
		if (progressDialog != null)
			progressDialog.showMessage(text);
	}

	@Override
	public final void onTextMessage(PlayerProfile user,
			String text) {
	}

	@Override
	public final void onMessage(PlayerProfile user,
			Message2 message) {
	}

	@Override
	public final void onTurnReady(boolean ready) {
		dismissProgress();
	}

	@Override
	public final boolean isPersistent() {
		return false;
	}

	@Override
	public void onJsonReceived(JSONObject json) {
		try {
			String str = json.getString("type");
			if ((str == null) || (str.equals("usaved")) || (!str.equals("uok"))) {
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void connect() {
		// Zeroed first, so the retry number shown by onError counts from this attempt.
		retryCount = 0;
		super.connect();
	}

	@Override
	public void onEnter(SessionEvent event) {

	}

	public final void showConnecting() {
		// An open dialog is reused and only gets its message updated.
		if (progressDialog == null)
			progressDialog = new ProgressDialogHelper(game,
					new ConnectCancelListener(this));
		progressDialog.setMessageRes(R.string.remConnectiing);
	}
}
