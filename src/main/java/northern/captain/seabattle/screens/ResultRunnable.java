/*
 * Runs on the UI handler with the generated session: hides the field-generation progress view,
 * stores the session as session B, prepares the controller and sends key 5.
 */
package northern.captain.seabattle.screens;

import northern.captain.seabattle.game.GameSession;

final class ResultRunnable implements Runnable {
	final ResultListener listener;
	private final GameSession result;

	ResultRunnable(ResultListener resultListener, GameSession session) {
		this.listener = resultListener;
		this.result = session;
	}

	@Override
	public final void run() {
		this.listener.editor.fieldGenProgress.hide();
		this.listener.editor.context.controller.setSessionB(this.result);
		this.listener.editor.context.controller.prepare(false);
		this.listener.editor.host.handleKey(5);
	}
}
