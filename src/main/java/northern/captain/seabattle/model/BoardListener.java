package northern.captain.seabattle.model;

public abstract interface BoardListener
{
    void onHit(int row, int col, Ship ship);

    void onSunk(int row, int col, Ship ship);

    void onMiss(int row, int col);
}
