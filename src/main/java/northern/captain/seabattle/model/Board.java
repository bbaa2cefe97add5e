package northern.captain.seabattle.model;

import java.util.List;

public abstract interface Board extends JsonMessage
{
    void addListener(BoardListener l);

    void removeListener(BoardListener l);

    void clearBlockedMarks();

    boolean isFleetSunk();

    Cell getCell(int row, int col);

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

    boolean isOnBoard(int row, int col);

    boolean fireAt(int row, int col);

    int[] getShipCounts();
}
