package northern.captain.seabattle.screens;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.game.Callback;
import northern.captain.seabattle.game.GameException;
import northern.captain.seabattle.game.ResponseListener;
import northern.captain.seabattle.server.BaseConnection;
import northern.captain.tools.MessageView;

import org.json.JSONObject;

/**
 * Receives connection events and forwards them to currentState and to the listener set through
 * setListener.
 */
public abstract class AbstractNetScreen extends PanelBase implements
		ResponseListener {

	private ResponseListener connection;
	public MessageView progressDialog;
	protected Callback currentState;
	protected BaseConnection gameData;

	public AbstractNetScreen(StateController paramSeabattleState,
			BoardSwapState paramBoardTransition) {
		super(paramSeabattleState, paramBoardTransition);
	}

	@Override
	public final void onComplete() {
	}

	@Override
	public final void onFailure(Exception exception, String message) {
		if (currentState != null)
			currentState.onError(exception, message);
		// Only a GameException closes the progress dialog; other failures leave it open so retries
		// can report into it.
		if ((exception instanceof GameException))
			dismissProgress();
	}

	@Override
	public final void onJsonResponse(JSONObject paramJSONObject) {
		// setListener must be called first; the target is not checked for null.
		connection.onJsonResponse(paramJSONObject);
	}

	@Override
	public final void onText(String paramString) {
		if (currentState != null)
			currentState.showText(paramString);
	}

	@Override
	public final void setListener(ResponseListener connection2) {
		connection = connection2;
	}

	@Override
	public final void onSuccess(Object paramObject) {
	}

	public void connect() {
		if (gameData == null)
			gameData = BaseConnection.getInstance();
		gameData.setListener(this);
		// Starts the connection unless it is already running and in state 2.
		if ((!gameData.isRunning())
				|| (gameData.getState() != 2))
			gameData.start();
	}

	public final void dismissProgress() {
		if (gameData != null)
			gameData.setListener((ResponseListener) null);
		if (progressDialog != null)
			progressDialog.hide();
		// Dropped so the next showConnecting builds a fresh dialog.
		progressDialog =null;
	}
}
