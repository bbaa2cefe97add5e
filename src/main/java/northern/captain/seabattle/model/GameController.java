/*
 * Declares game start plus scoring hooks for a miss, a hit on a ship, a win and a board bonus; it
 * also extends Persistable.
 */
package northern.captain.seabattle.model;

import northern.captain.seabattle.game.Match;
import northern.captain.tools.Persistable;

public abstract interface GameController
        extends Persistable
{
    void start();

    int scoreMiss();

    int scoreHit(Ship ship, Board board);

    int winReward(Match game, PlayerProfile loser);

    int boardBonus(Match game, Board ownBoard, Board enemy);
}
