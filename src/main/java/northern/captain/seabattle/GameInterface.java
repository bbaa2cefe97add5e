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
    
    SailorPanel getFleet();
    
    GameListener getPlayerBoard(BoardSwapState bState);
    
    /**
     * The TurnController comes from getStatus; the current turn itself is a StateController from
     * getCurrentTurn.
     */
    TurnController getStatus();

    /**
     * Return current turn controller associated with this game object.
     */
    StateController getCurrentTurn();

    /**
     * Set current turn controller associated with this game object.
     */
    void setCurrentTurn(StateController turn);

    GameController findBoard(String boardName);
}
