package northern.captain.seabattle.game;

import northern.captain.seabattle.model.BoardListener;
import northern.captain.seabattle.model.Ship;

final class RemoteListener implements BoardListener {
    final RemoteOpponent opponent;

    RemoteListener(RemoteOpponent opponent) {
        this.opponent = opponent;
    }

    @Override
    public final void onHit(int column, int row, Ship field) {
        if (this.opponent.boardModel == null || this.opponent.scoreResult == null
                || this.opponent.scoreMethod == null) {
            return;
        }
        this.opponent.scoreResult.addBonus(this.opponent.scoreMethod.shoot(field, this.opponent.boardModel));
    }

    @Override
    public final void onSunk(int column, int row, Ship field) {
        if (this.opponent.boardModel == null || this.opponent.scoreResult == null
                || this.opponent.scoreMethod == null) {
            return;
        }
        this.opponent.scoreResult.addBonus(this.opponent.scoreMethod.shoot(field, this.opponent.boardModel));
    }

    @Override
    public final void onMiss(int column, int row) {
        if (this.opponent.boardModel == null || this.opponent.scoreResult == null
                || this.opponent.scoreMethod == null) {
            return;
        }
        this.opponent.scoreResult.addBonus(this.opponent.scoreMethod.getState());
    }
}
