package northern.captain.seabattle.pro.ai;

import northern.captain.seabattle.model.Cell;

/**
 * A possible ship placement, scored by the highest grid value it covers.
 */
public final class ShotCandidate {

    final HuntingStrategy owner;

    int startX;

    int startY;

    int length;

    int direction;

    int score;

    /**
     * The score is fixed here from the owner's grid as it is at construction time.
     */
    ShotCandidate(HuntingStrategy owner, int x, int y, int length, int direction) {
        this.owner = owner;
        this.score = 0;
        this.startX = x;
        this.startY = y;
        this.length = length;
        this.direction = direction;
        this.score = computeScore();
    }

    /**
     * Returns the highest grid value over the covered cells, never below 0. A horizontal candidate
     * at (2, 5) with length 3 covers x 2 to 4 at y 5.
     */
    private int computeScore() {
        int maxScore = 0;
        int minX = startX;
        int minY = startY;
        int maxX = minX;
        int maxY = minY;
        if (this.direction == 1) {
            maxX += this.length - 1;
        } else {
            maxY += this.length - 1;
        }
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                int score = this.owner.grid.score(x, y);
                if (maxScore < score) {
                    maxScore = score;
                }
            }
        }
        return maxScore;
    }

    /**
     * Picks a cell of this placement that matches the parity pattern; else a
     * cell that a crossing ship could also cover; else the start cell.
     */
    final Cell pickTarget() {
        int maxScore = 0;
        int minX = startX;
        int minY = startY;
        int maxX = minX;
        int maxY = minY;
        if (this.direction == 1) {
            maxX += this.length - 1;
        } else {
            maxY += this.length - 1;
        }
        Cell target = null;
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                ParityCycle parity = this.owner.parity;
                // Same parity test as ParityCycle describes.
                if ((parity.offset + x) % parity.modulus == (parity.inverse + y) % parity.modulus) {
                    // Only the first two matching cells are compared; the second wins only with a
                    // strictly higher score.
                    if (target != null) {
                        int score = this.owner.grid.score(x, y);
                        if (score > maxScore) {
                            target = this.owner.session.getCell(x, y);
                        }
                        return target;
                    }
                    target = this.owner.session.getCell(x, y);
                    maxScore = this.owner.grid.score(x, y);
                }
            }
        }
        // No cell matched the parity. For each covered cell, try every crossing placement that
        // contains it; with length 3 the crossing start is shifted by -2 to 0. canPlace rejects
        // starts off the session.
        if (target == null) {
            int testX = startX;
            int testY = startY;
            if (this.direction == 1) {
                for (int i = 0; i < this.length; ++i) {
                    for (int k = -this.length + 1; k <= 0; ++k) {
                        if (this.owner.canPlace(testX + i, testY + k, this.length, 2)) {
                            return this.owner.session.getCell(testX + i, testY);
                        }
                    }
                }
            } else {
                for (int i = 0; i < this.length; ++i) {
                    for (int k = -this.length + 1; k <= 0; ++k) {
                        if (this.owner.canPlace(testX + k, testY + i, this.length, 1)) {
                            return this.owner.session.getCell(testX, testY + i);
                        }
                    }
                }
            }
        }
        if (target == null) {
            // Last resort, used when no covered cell has a valid crossing placement.
            target = this.owner.session.getCell(startX, startY);
        }
        return target;
    }
}
