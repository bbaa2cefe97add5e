/*
 * Declares a game grid of cells that can be fired at, that lets BoardListener objects subscribe,
 * that tracks a fleet of ships, and that converts itself to and from JSON through JsonMessage.
 */
package northern.captain.seabattle.model;

import java.util.List;

public abstract interface Board extends JsonMessage
{
    void addListener(BoardListener l);

    void removeListener(BoardListener l);

    void clearBlockedMarks();

    boolean isFleetSunk();

    Cell getCell(int x, int y);

    int getWidth();

    boolean isFleetComplete();

    int getOpenCellCount();

    void setPlayerId(int playerId);

    void clearBoard();

    void start();

    void setName(String name);

    int getHeight();

    void removeAllListeners();

    List getShips();

    void setMode(int mode);

    boolean isOnBoard(int x, int y);

    boolean fireAt(int x, int y);

    int[] getShipCounts();
}
