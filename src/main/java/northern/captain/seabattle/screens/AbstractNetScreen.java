/*
 * Base for screens that talk to the shared BaseConnection. connect registers the screen as the
 * connection's listener. Callbacks then go two ways: errors and text go to the Callback held in
 * currentState, and JSON goes to the ResponseListener given through setListener. dismissProgress
 * is the way out: it detaches the screen from the connection and hides the progress dialog, so no
 * further callbacks reach this screen until connect runs again.
 */
package northern.captain.seabattle.screens;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.game.Callback;
import northern.captain.seabattle.game.GameException;
import northern.captain.seabattle.game.ResponseListener;
import northern.captain.seabattle.server.BaseConnection;
import northern.captain.tools.MessageView;

import org.json.JSONObject;

public abstract class AbstractNetScreen extends PanelBase implements
		ResponseListener {

	private ResponseListener listener;
	public MessageView progressDialog;
	protected Callback currentState;
	protected BaseConnection gameData;

	public AbstractNetScreen(StateController controller,
			BoardSwapState swapState) {
		super(controller, swapState);
	}

	@Override
	public final void onComplete() {
	}

	@Override
	public final void onFailure(Exception exception, String message) {
		// While currentState is null, a failure only reaches the GameException check below.
		if (currentState != null)
			currentState.onError(exception, message);
		if ((exception instanceof GameException))
			dismissProgress();
	}

	@Override
	public final void onJsonResponse(JSONObject json) {
		listener.onJsonResponse(json);
	}

	@Override
	public final void onText(String text) {
		if (currentState != null)
			currentState.showText(text);
	}

	@Override
	public final void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onSuccess(Object result) {
	}

	public void connect() {
		if (gameData == null)
			gameData = BaseConnection.getInstance();
		gameData.setListener(this);
		// Starts the connection unless it is already running with state 2; a running connection in
		// any other state is started again.
		if ((!gameData.isRunning())
				|| (gameData.getState() != 2))
			gameData.start();
	}

	public final void dismissProgress() {
		if (gameData != null)
			gameData.setListener(null);
		if (progressDialog != null)
			progressDialog.hide();
		progressDialog =null;
	}
}
