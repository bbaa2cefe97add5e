package northern.captain.seabattle.model;

import java.util.List;

public abstract interface Board extends JsonMessage
{
    void addListener(BoardListener l);

    void removeListener(BoardListener l);

    void finish();

    boolean isReady();

    Cell getCell(int row, int col);

    int getWidth();

    boolean isGameOver();

    int getPlayerCount();

    void setPlayerId(int playerId);

    void clearBoard();

    void start();

    void setName(String name);

    int getHeight();

    void reset();

    List getShips();

    void setLastShot(int lastShot);

    boolean isShot(int row, int col);

    boolean isHit(int row, int col);

    int[] getShipCounts();
}
