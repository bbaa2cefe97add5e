package northern.captain.seabattle.game;

/**
 * The side that holds the turn, as the match and its observers see it.
 */
public interface GameView  {
	boolean isMyTurn();
	void onAttackStart();
	void onAttackEnd();
	void finish();
}
