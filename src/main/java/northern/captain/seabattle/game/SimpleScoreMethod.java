/*
 * Stateless scoring: a hit is worth more the shorter the ship, and a sinking also adds the board's
 * ship counts from the sunk length upward. The end-of-game bonus values untouched own cells and
 * the enemy's ship counts, weighted toward short ships. start, save and load do nothing.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.model.Board;
import northern.captain.seabattle.model.GameController;
import northern.captain.seabattle.model.Ship;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.tools.SettingsStore;

public final class SimpleScoreMethod implements GameController {
	@Override
	public final int scoreMiss() {
		return 0;
	}

	@Override
	public final int scoreHit(Ship ship, Board board) {
		// The weight grows as ships get shorter. With weight 2, an unsunk hit scores 6, and a
		// sinking with three counted ships scores (2 + 3) * 4 = 20.
		int weight = Ship.MAX_LENGTH - ship.getLength();
		int points = 0;
		if (ship.isSunk()) {
			int[] shipCounts = board.getShipCounts();
			points += weight;

			for (int length = ship.getLength(); length < Ship.MAX_LENGTH - 1; ++length) {
				points += shipCounts[length];
			}

			points *= weight * 2;
		} else {
			points += weight * 3;
		}

		return points;
	}

	@Override
	public final int winReward(Match game, PlayerProfile loser) {
		return loser.getRank() + 1;
	}

	@Override
	public final int boardBonus(Match game, Board ownBoard, Board enemy) {
		if (!game.isSurrendered()) {
			int width = ownBoard.getWidth();
			int height = ownBoard.getHeight();
			int ships = 0;
			for (int x = 0; x < width; ++x) {
				for (int y = 0; y < height; ++y) {
					if (ownBoard.getCell(x, y).getFlags() == 0) {
						++ships;
					}
				}
			}

			ships *= 10;
			int[] shipCounts = enemy.getShipCounts();

			int count = 0;

			for (int length = Ship.MIN_LENGTH; length < Ship.MAX_LENGTH; ++length) {
				ships += shipCounts[length] * (Ship.MAX_LENGTH - length) * 16;
				count += shipCounts[length];
			}

			// A full fleet halves the bonus, and a fleet one ship short scales it by 5/7 with
			// integer division, so 1000 becomes 500 or 714.
			if (count == Ship.FLEET_SIZE) {
				ships /= 2;
			} else if (count == Ship.FLEET_SIZE - 1) {
				ships = ships * 5 / 7;
			}

			return ships;
		} else {
			return 100;
		}
	}

	@Override
	public void start() {
	}

	@Override
	public void save(SettingsStore store) {
	}

	@Override
	public void load(SettingsStore store) {
	}
}
