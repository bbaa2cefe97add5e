package northern.captain.seabattle.game;

/**
 * Registers game views and notifies, activates, shows or hides them.
 */
public interface Observable {

	void addView(GameView view);
	void removeView(GameView view);
	void notifyViews();
	void setActiveView(GameView view);
	void showView(GameView view);
	void hideView(GameView view);

}
