package northern.captain.seabattle.game;

public interface CompletionListener {
	/**
	 * AiPlayer passes true from onAttackStart and false from onAttackEnd.
	 */
	void onDone(boolean isPlayerA, Runnable handler);
}
