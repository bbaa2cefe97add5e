package northern.captain.seabattle;

import northern.captain.seabattle.screens.StateController;
import northern.captain.seabattle.game.TurnController;
import northern.captain.seabattle.game.GameListener;
import northern.captain.seabattle.screens.SailorPanel;
import northern.captain.seabattle.model.GameController;
import northern.captain.tools.Persistable;

/**
 * Game interface.
 */
public interface GameInterface extends Persistable {
    /**
     * Implementations are also Persistable and must save and restore their game state.
     */
    void startGame();
    
    void endGame();
    
    void showMessage(String message);
    
    SailorPanel getSailorPanel();
    
    GameListener createShooter(BoardSwapState bState);
    
    /**
     * The ship statistics the phone gathers while it plays and scores its shots from.
     */
    TurnController getShipStatistics();

    /**
     * Returns a new state controller that moves between the screens.
     */
    StateController createStateController();

    /**
     * Registers every screen with the state controller under its id.
     */
    void registerScreens(StateController turn);

    GameController createScoreMethod(String boardName);
}
