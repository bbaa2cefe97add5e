/*
 * Keeps a running score per key: start() sets it to 381, each miss takes 2, and the first hit on a
 * ship takes a penalty that depends on the ship's type. scoreHit reports the whole running score,
 * and only when a ship sinks. boardBonus values the end-of-game board. save and load keep the
 * score under a key built from the constructor argument.
 */
package northern.captain.seabattle.game;

import java.util.List;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.Board;
import northern.captain.seabattle.model.GameController;
import northern.captain.seabattle.model.Ship;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.tools.SettingsStore;

public final class AdaptiveScoreMethod implements GameController {
	/**
	 * Indexed by shipType, as is shipBonuses, so ship types must stay within 0 to 5.
	 */
	private int[] firstMoveBonuses = new int[] {0, 1, 11, 23, 47, 59};
	private int score = 0;

	private int[] shipBonuses = new int[] {0, 11, 19, 33, 65, 77};

	private String scoreKey;

	public AdaptiveScoreMethod(String key) {
		this.scoreKey = key;
	}

	@Override
	public final int scoreMiss() {
		score -= 2;
		return 0;
	}
	
	@Override
	public final int scoreHit(Ship ship, Board board) {
		int hits = 0;
		for (int i = 0; i < ship.shipType; ++i) {
			if (ship.isHit(i)) {
				++hits;
			}
		}

		if (hits == 1) {
			score -= firstMoveBonuses[ship.shipType];
		}
		// With 381 after start and three misses, sinking a type-1 ship on its only hit returns 381
		// - 6 - 1 = 374.
		return ship.isSunk() ? score : 0;
	}

	@Override
	public final int winReward(Match game, PlayerProfile loser) {
		if (game.isSurrendered()) {
			return 1;
		} else {
			return loser.getRank() + 1;
		}
	}


	@Override
	public final int boardBonus(Match game, Board ownBoard, Board enemy) {
		if (game.isSurrendered()) {
			return 100;
		} else {
			int ships = 0;
			int width = ownBoard.getWidth();
			int height = ownBoard.getHeight();
			for (int x = 0; x < width; ++x) {
				for (int y = 0; y < height; ++y) {
					if (ownBoard.getCell(x, y).getFlags() ==  0) {
						++ships;
					}
				}
			}

			ships *= 11;
			int unsunkShips = 0;
			for (Ship ship : (List<Ship>) enemy.getShips()) {
				if (!ship.isSunk()) {
					int intactParts = 0;
					for (int i = 0; i < ship.shipType; i++) {
						if (!ship.isHit(i)) {
							intactParts++;
						}
					}
					ships += shipBonuses[ship.shipType] * intactParts;
					++unsunkShips;
				}
			}
			// Game type 0 scales by AI level with integer division: 200 points give 120 at level 0
			// and 200 at level 2.
			if (game.getGameType() == 0) {
				return ships* (6 + 2 * SeabattleNC.instance().getBoardState().aiLevel)/10 ;
			}

			// In other game types, an untouched enemy fleet turns the bonus into minus three times
			// its value, and a fleet with one ship sunk into minus twice.
			if (unsunkShips == Ship.FLEET_SIZE) {
				return ships * -3;
			}

			if (unsunkShips == Ship.FLEET_SIZE - 1) {
				ships *= -2;
			}

			return ships;
		}
	}

	@Override
	public void save(SettingsStore prefs) {
		prefs.putInt("scoreMeth2-" + scoreKey, score);
	}

	@Override
	public void start() {
		score = 381;
	}

	@Override
	public void load(SettingsStore prefs) {
		score = prefs.getInt("scoreMeth2-" + scoreKey, score);

	}
}
