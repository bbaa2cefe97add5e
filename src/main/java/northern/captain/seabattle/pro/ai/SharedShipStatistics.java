/*
 * A statistics variant that fills its grid with every recorded ship of every length, whatever
 * length is requested, and scores through the capped grid. getInstance creates it lazily in the
 * static instance field it shares with ShipStatistics.
 */
package northern.captain.seabattle.pro.ai;

import java.util.Iterator;

import northern.captain.seabattle.game.Scorer;
import northern.captain.seabattle.model.BoardSize;

/**
 * Statistics whose grid combines the ships of all lengths.
 */
public final class SharedShipStatistics extends ShipStatistics {

    static public SharedShipStatistics getInstance() {
    	if (instance == null) {
    		instance = new SharedShipStatistics();
    	}
    	return (SharedShipStatistics)instance;
    }

    @Override
    public final Scorer createScorer(int length) {
        if (this.grid == null) {
            this.grid = new SharedHitCountGrid(this, new BoardSize());
        }
        // The length here only marks which request the grid was built for. A different length
        // rebuilds it with the same content.
        if (this.grid.loadedLength != length) {
            loadGrid(length);
        }
        return this.grid;
    }

    @Override
    protected final void loadGrid(int length) {
        grid.reset();
        this.grid.loadedLength = length;
        // Every length's list is added, not just the one for the requested length.
        for (int i = 0; i < shipLists.length; ++i) {
            for (Iterator k = this.shipLists[i].iterator(); k
                .hasNext();) {
                ShipRecord ship = (ShipRecord)k.next();
                grid.addShip(ship);
            }
        }
        grid.dump();
    }
}
