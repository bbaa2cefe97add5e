/*
 * Returned by TurnController.createScorer; maps a cell at x, y to an int.
 */
package northern.captain.seabattle.game;

public interface Scorer {
	int score(int x, int y);
}
