/*
 * Callbacks for the outcome of a shot at grid coordinates x, y.
 */
package northern.captain.seabattle.model;

public abstract interface BoardListener
{
    void onSunk(int x, int y, Ship ship);

    void onHit(int x, int y, Ship ship);

    void onMiss(int x, int y);
}
