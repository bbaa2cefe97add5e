/*
 * Turns board events on the remote opponent's scored board into score changes. Hits and sinkings
 * go through scoreHit, misses through scoreMiss, and each result is added as a bonus to the
 * opponent's tally. RemoteOpponent installs it through setBoard.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.model.BoardListener;
import northern.captain.seabattle.model.Ship;

final class RemoteListener implements BoardListener {
    final RemoteOpponent opponent;

    RemoteListener(RemoteOpponent opponent) {
        this.opponent = opponent;
    }

    @Override
    public final void onSunk(int x, int y, Ship ship) {
        // Events that arrive before the board, tally and score method are all set are dropped
        // rather than scored.
        if (this.opponent.boardModel == null || this.opponent.scoreResult == null
                || this.opponent.scoreMethod == null) {
            return;
        }
        this.opponent.scoreResult.addBonus(this.opponent.scoreMethod.scoreHit(ship, this.opponent.boardModel));
    }

    @Override
    public final void onHit(int x, int y, Ship ship) {
        if (this.opponent.boardModel == null || this.opponent.scoreResult == null
                || this.opponent.scoreMethod == null) {
            return;
        }
        this.opponent.scoreResult.addBonus(this.opponent.scoreMethod.scoreHit(ship, this.opponent.boardModel));
    }

    @Override
    public final void onMiss(int x, int y) {
        if (this.opponent.boardModel == null || this.opponent.scoreResult == null
                || this.opponent.scoreMethod == null) {
            return;
        }
        this.opponent.scoreResult.addBonus(this.opponent.scoreMethod.scoreMiss());
    }
}
