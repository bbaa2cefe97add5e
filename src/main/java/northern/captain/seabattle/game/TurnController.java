package northern.captain.seabattle.game;

import northern.captain.seabattle.model.JsonMessage;
import northern.captain.seabattle.model.Ship;
import northern.captain.tools.Persistable;

/**
 * startTurn and endTurn are called on AndroidPlayer's worker thread; onShotResult is called after
 * each hit.
 */
public interface TurnController extends JsonMessage, Persistable {

    void startTurn();

    void onShotResult(Ship state);

    void endTurn();

    Scorer createScorer(int target);
}
