package northern.captain.seabattle.model;

import northern.captain.seabattle.game.Match;
import northern.captain.tools.Persistable;

public abstract interface GameController
        extends Persistable
{
    void start();

    int getState();

    int shoot(Ship ship, Board board);

    int attackWith(Match game, PlayerProfile player);

    int placeShips(Match game, Board board0, Board board1);
}
