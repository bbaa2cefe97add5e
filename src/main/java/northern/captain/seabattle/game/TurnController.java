package northern.captain.seabattle.game;

import northern.captain.seabattle.model.JsonMessage;
import northern.captain.seabattle.model.Ship;
import northern.captain.tools.Persistable;

/**
 * startTurn and endTurn are called on AndroidPlayer's worker thread; onShipSunk is called after
 * each sinking.
 */
public interface TurnController extends JsonMessage, Persistable {

    void startTurn();

    void onShipSunk(Ship ship);

    void endTurn();

    Scorer createScorer(int length);
}
