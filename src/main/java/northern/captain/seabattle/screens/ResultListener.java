/*
 * Board callback for the type-0 challenge queued by StartRunnable; it does no work itself but
 * posts a ResultRunnable carrying the session onto the AndroidPlayer's UI handler.
 */
package northern.captain.seabattle.screens;

import northern.captain.seabattle.game.AndroidPlayer;
import northern.captain.seabattle.game.BoardCallback;
import northern.captain.seabattle.game.GameSession;

final class ResultListener implements BoardCallback {
	final FieldEditorScreen editor;

	ResultListener(FieldEditorScreen screen) {
		this.editor = screen;
	}

	@Override
	public final void onResult(GameSession session) {
		AndroidPlayer.getInstance().getUiHandler().post(new ResultRunnable(this, session));
	}
}
