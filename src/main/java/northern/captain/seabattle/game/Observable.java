package northern.captain.seabattle.game;

/**
 * Receives the match's events; each event names the side that holds the turn.
 */
public interface Observable {

	void onAttach(GameView view);
	void onDetach(GameView view);
	void onChange(GameView view);
	void onClear(GameView view);
	void onUpdate(GameView view);
	void onReset();

}
