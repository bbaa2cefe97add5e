package northern.captain.seabattle.game;

public interface CompletionListener {
	/**
	 * AiPlayer passes true from requestNextMove and false from onStart.
	 */
	void onDone(boolean isPlayerA, Runnable handler);
}
