/*
 * Extends the hunting strategy with one scheduled turn. On that turn it shoots at the start cell
 * of the last ship in the session's list that is not sunk. On every other turn, or when all ships
 * are sunk, it falls back to the parent's hunt. It also narrows the parity pattern when a shorter
 * ship length is hunted.
 */
package northern.captain.seabattle.pro.ai;

import java.util.List;

import northern.captain.seabattle.model.Cell;
import northern.captain.seabattle.model.Ship;

/**
 * Hunting strategy that, on one randomly chosen turn, shoots at the start
 * cell of the last listed ship that is not sunk.
 */
public final class DelayedTargetHunter extends HuntingStrategy {

    int turn;

    int[] targetTurn;

    int lastX;

    int lastY;

    public DelayedTargetHunter() {
        this.turn = 0;
        this.targetTurn = new int[1];
        this.lastX = -1;
        this.lastY = -1;
        for (int idx = 0; idx <= 0; ++idx) {
            // The target turn falls from 12 to 37 inclusive, because nextInt(26) gives 0 to 25 and
            // 12 is then added.
            this.targetTurn[idx] = random.nextInt(26) + 13 - 1 + 0;
        }
        // This replaces the parent constructor's reset(3), so the pattern starts with period
        // Ship.MAX_LENGTH - 1.
        this.parity.reset(Ship.MAX_LENGTH - 1);
    }

    @Override
    protected final Cell pickRandomCell() {
        // The turn counter only rises, so the scheduled shot can match at most one call.
        ++turn;
        Cell cell = null;
        for (int i = 0; i <= 0; ++i) {
            if (this.targetTurn[i] == this.turn) {
                List ships = this.session.getShips();
                for (int k = ships.size() - 1; k >= 0; --k) {
                    Ship ship = (Ship)ships.get(k);
                    if (ship.isSunk()) {
                        continue;
                    }
                    cell = this.session.getCell(ship.startX, ship.startY);
                    break;
                }
            }
        }
        return cell != null ? cell : super.pickRandomCell();
    }

    @Override
    protected final void onLengthChosen(int shipLength) {
        // The period can only shrink here. It becomes shipLength rounded down to an even number,
        // and 1 when that is 0. For example, length 3 gives 2 and length 1 gives 1. The offset is
        // then wrapped into range, and the inverse is rebuilt as in reset.
        if (shipLength < parity.modulus) {
            int modulus = shipLength / 2;
            parity.modulus = modulus * 2 > 0 ? modulus * 2 : 1;
            parity.offset = parity.offset % parity.modulus;
            parity.inverse = (parity.modulus - parity.offset) % parity.modulus;
        }
    }

}
