/*
 * Chooses each shot from the longest ship length still afloat. It lists every horizontal and
 * vertical placement of that length that avoids cells flagged 4 or 8, and each ShotCandidate
 * scores itself by the highest grid count it covers. The grid comes from the shared statistics for
 * that length, and onLengthChosen lets subclasses adjust the parity pattern first. A random
 * candidate among those with the top score then picks its cell through pickTarget. With no ship
 * count above zero, or no placement that fits, it uses the parent's random choice.
 */
package northern.captain.seabattle.pro.ai;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.Scorer;
import northern.captain.seabattle.game.ShooterStrategy;
import northern.captain.seabattle.game.TurnController;
import northern.captain.seabattle.model.Cell;
import northern.captain.seabattle.model.Ship;

/**
 * Hunts for the longest remaining ship, preferring placements that cover
 * cells with the highest recorded score.
 */
public class HuntingStrategy extends ShooterStrategy {

    /**
     * This is replaced on every pick and is read by ShotCandidate, both while it is built and in
     * pickTarget.
     */
    protected Scorer grid;

    protected List candidates;

    /**
     * This is read by ShotCandidate.pickTarget to choose which covered cell to shoot.
     */
    protected ParityCycle parity;

    protected TurnController stats;

    private ScoreComparator comparator;

    public HuntingStrategy() {
        candidates = new ArrayList(100);
        parity = new ParityCycle(this);
        comparator = new ScoreComparator(this, (byte)0);
        stats = SeabattleNC.instance().getEnvironment().getShipStatistics();
        parity.reset(3);
    }

    private void addCandidate(ShotCandidate candidate) {
        candidates.add(candidate);
    }

    @Override
    protected Cell pickRandomCell() {
        int shipLength = 0;
        int width = session.getWidth();
        int height = session.getHeight();
        // The list is reused across turns, so the previous turn's candidates are cleared first.
        candidates.clear();
        int[] shipCounts = session.getShipCounts();
        // Longest ship length that still has ships left.
        for (int k = Ship.MAX_LENGTH - 1; k >= Ship.MIN_LENGTH; --k) {
            if (shipCounts[k] > 0) {
                shipLength = k;
                break;
            }
        }
        // shipLength stays 0 only when no count from MIN_LENGTH up is above zero.
        if (shipLength == 0) {
            return super.pickRandomCell();
        }
        // This must come before any ShotCandidate is built, because its constructor scores itself
        // from owner.grid.
        grid = stats.createScorer(shipLength);
        onLengthChosen(shipLength);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Cell cell = session.getCell(x, y);
                // Cells flagged 8 or 4 cannot start a placement. canPlace applies the same test to
                // every covered cell.
                if (cell.hasFlag(8) || cell.hasFlag(4)) {
                    continue;
                }
                // Direction 1 lays the ship along x and direction 2 lays it along y.
                if (canPlace(x, y, shipLength, 1)) {
                    addCandidate(new ShotCandidate(this, x, y, shipLength, 1));
                }
                if (canPlace(x, y, shipLength, 2)) {
                    addCandidate(new ShotCandidate(this, x, y, shipLength, 2));
                }
            }
        }
        if (candidates.size() == 0) {
            return super.pickRandomCell();
        }
        // Pick randomly among the candidates that share the best score.
        Collections.sort(candidates, this.comparator);
        int idx = 0;
        int score = ((ShotCandidate)candidates.get(0)).score;
        int count = candidates.size();
        // After this loop, idx counts the leading candidates that share the top score. For
        // example, scores 5, 5, 3 give idx 2, so nextInt(2) picks one of the first two.
        while (++idx < count && ((ShotCandidate)candidates.get(idx)).score == score) {
        }
        ShotCandidate candidate = (ShotCandidate)candidates.get(this.random.nextInt(idx));
        return candidate.pickTarget();
    }

    /**
     * This hook runs after the grid is set and before the candidates are built. By default it does
     * nothing.
     */
    protected void onLengthChosen(int shipLength) {
    }

    /**
     * Any direction other than 1 is treated as vertical.
     */
    protected final boolean canPlace(int x, int y, int shipLength, int direction) {
        int dx;
        int dy;
        if (direction == 1) {
            dx = 1;
            dy = 0;
        } else {
            dx = 0;
            dy = 1;
        }
        if (x < 0 || y < 0) {
            return false;
        }
        // The end of the placement is exclusive. With width 10 and length 4, x = 6 gives 10, which
        // passes and covers cells 6 to 9.
        if (x + shipLength * dx > session.getWidth() || y + shipLength * dy > session.getHeight()) {
            return false;
        }
        for (int i = 0; i < shipLength; ++i) {
            Cell cell = session.getCell(x + i * dx, y + i * dy);
            if (cell.hasFlag(8) || cell.hasFlag(4)) {
                return false;
            }
        }
        return true;
    }

}
