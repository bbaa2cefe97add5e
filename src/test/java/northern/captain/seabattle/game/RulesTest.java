/*
 * Drives a game against the phone directly through the match and board objects, without touching
 * the screens. Each test starts the activity once, builds fields with a fixed or random fleet
 * through the field helper, and, where turns matter, joins them into a match through the match
 * helper. Flag 8 marks a fired cell, flag 4 marks a blocked cell and flag 2 marks a ship part, as
 * the assertions show. The score and top ten tests run on the app's own match object, so they see
 * its stored table and profile.
 */
package northern.captain.seabattle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.util.List;

import northern.captain.seabattle.BattleMainView;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.Cell;
import northern.captain.seabattle.model.Option;
import northern.captain.seabattle.model.PlacedShip;
import northern.captain.seabattle.model.Ship;
import northern.captain.seabattle.pro.SeabattleNCAE;
import northern.captain.seabattle.pro.ai.DelayedTargetHunter;
import northern.captain.seabattle.pro.ai.RandomShotAi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules behind a game against the phone: shots and turns, the random fleet, the phone's
 * shooting at each level, the score of a won and of a lost game, and the top ten.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * The activity under test, created fresh before each test; its board state supplies the match,
	 * the AI level and the top ten.
	 */
	private SeabattleNC app;

	@Before
	public void startApp() {
		app = Robolectric.buildActivity(SeabattleNCAE.class).create().get();
		// Runs the work posted during creation, so that the board state and controller are ready
		// before a test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A field holding the given ships, each {length, orientation, x, y}, without placement marks. */
	private Board field(int[]... ships) {
		Board field = SeabattleNC.createField("enemyfield", new FieldLayout(app));
		field.start();
		for (int[] s : ships)
			field.placeShip(new PlacedShip(s[0], s[1]), s[2], s[3]);
		// Placing a ship leaves blocked marks around it; clearing them means any flag 4 a test
		// later sees comes from a shot.
		field.clearBlockedMarks();
		return field;
	}

	/** The human (the battle view) against the phone, on the app's match, started as a new game. */
	private Match match(Board mine, Board enemy) {
		// The app's own match is reused, so a second call restarts the same object rather than
		// creating an independent one.
		Match match = app.getBoardState().controller;
		match.setGameType(0);
		match.prepare(false);
		BattleMainView human = new BattleMainView(app);
		human.setPlayerByName("Rule");
		human.setBoard(enemy);
		// The phone player is a shared instance; attaching a newly created shooter picks up the AI
		// level current at this call.
		AndroidPlayer phone = AndroidPlayer.getInstance().attachShooter(AndroidPlayer.createShooter());
		phone.setBoard(mine);
		// Sessions and players are passed in the same order, so session A is the human's own field
		// and player A is the human.
		match.setSessions(mine, enemy);
		match.setPlayers(human, phone);
		match.startGame(true);
		return match;
	}

	@Test
	public void hitSinkAndMissWithTheTurn() throws InterruptedException {
		Board enemy = field(new int[] {2, 1, 0, 0}, new int[] {1, 1, 5, 5});
		Match match = match(field(new int[] {1, 1, 9, 9}), enemy);
		match.shoot(0, 0);
		assertTrue(enemy.getCell(0, 0).hasFlag(8));
		// A single hit cannot tell which way the ship runs, so only the diagonal 1,1 is blocked
		// and the side cell 1,0 stays open.
		assertTrue("a hit blocks the diagonals", enemy.getCell(1, 1).hasFlag(4));
		assertFalse(enemy.getCell(1, 0).hasFlag(4));
		assertSame("a hit keeps the turn", match.getPlayerA(), match.getCurrentSlot());
		// The same cell again, as a remote side's repeated shot reaches the match: nothing more is hit.
		match.shoot(0, 0);
		assertFalse("a hit part hit again sinks nothing", enemy.getCell(0, 0).getShip().isSunk());
		match.shoot(1, 0);
		Ship destroyer = enemy.getCell(0, 0).getShip();
		assertTrue(destroyer.isSunk());
		for (int[] c : new int[][] {{2, 0}, {0, 1}, {1, 1}, {2, 1}})
			assertTrue("a sinking blocks " + c[0] + "," + c[1], enemy.getCell(c[0], c[1]).hasFlag(4));
		// 3,0 is two cells past the ship's end, outside the blocked ring.
		assertFalse(enemy.getCell(3, 0).hasFlag(4));
		assertTrue(match.isMyTurn());
		match.shoot(9, 9);
		assertTrue(enemy.getCell(9, 9).hasFlag(8));
		// A miss blocks nothing around itself.
		assertFalse(enemy.getCell(8, 8).hasFlag(4));
		assertSame("a miss passes the turn", match.getPlayerB(), match.getCurrentSlot());
		assertFalse(match.isMyTurn());
		assertTrue(match.isPlaying());
		assertFalse(enemy.isFleetSunk());
		// The phone fires after its delay, at the human's field, until it misses or wins.
		long end = System.currentTimeMillis() + 5000;
		// Polls every 20 ms for at most 5 s, idling the looper so the phone's delayed shots are
		// delivered. It stops when the turn comes back, the game ends or time runs out.
		while (match.getCurrentSlot() != match.getPlayerA() && match.isPlaying() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(match.getMoves() > 3);
		// The human's only ship is the single cell at 9,9. So either the phone sank it and won, or
		// it missed and handed the turn back; a timeout with the phone still holding the turn
		// fails here.
		assertTrue(match.getSessionA().getCell(9, 9).hasFlag(8) || match.isMyTurn());
	}

	@Test
	public void randomFleetIsLegal() {
		// Twenty random fleets, so that a placement rule broken only now and then has many chances
		// to show.
		for (int n = 0; n < 20; n++) {
			Board board = field();
			new ShipPlacer(board).placeShips();
			board.clearBlockedMarks();
			List ships = board.getShips();
			assertEquals(Ship.SHIP_COUNT, ships.size());
			int[] counts = new int[Ship.TYPE_COUNT];
			Ship.fillCounts(counts);
			// The counts for lengths 1 to 4 are joined into one string, so a failure shows all
			// four counts at once.
			assertEquals(counts[1] + "" + counts[2] + counts[3] + counts[4], 
					board.getShipCounts()[1] + "" + board.getShipCounts()[2] + board.getShipCounts()[3] + board.getShipCounts()[4]);
			assertTrue(board.isFleetComplete());
			assertFalse(board.hasTouchingShips());
			for (int x = 0; x < 10; x++)
				for (int y = 0; y < 10; y++) {
					Cell c = board.getCell(x, y);
					if (!c.hasFlag(2))
						continue;
					// The 3x3 block around each ship part, the part itself included, may hold
					// parts of that same ship only.
					for (int dx = -1; dx <= 1; dx++)
						for (int dy = -1; dy <= 1; dy++) {
							Cell d = board.getCell(x + dx, y + dy);
							if (board.isOnBoard(x + dx, y + dy) && d.hasFlag(2))
								assertSame("ships do not touch at " + x + "," + y, c.getShip(), d.getShip());
						}
				}
		}
	}

	/** Each level's shooter, as the game makes it, plays a whole field to the end. */
	@Test
	public void eachLevelFiresAtOpenCellsAndFinishesAWoundedShip() {
		// Index is the AI level: 0 random shots, 1 the strategy shooter, 2 the delayed target
		// hunter.
		Class[] kinds = {RandomShotAi.class, ShooterStrategy.class, DelayedTargetHunter.class};
		for (int level = 0; level < 3; level++) {
			app.getBoardState().aiLevel = level;
			GameListener shooter = AndroidPlayer.createShooter();
			assertSame(kinds[level], shooter.getClass());
			Board board = field();
			new ShipPlacer(board).placeShips();
			board.clearBlockedMarks();
			// The shooter listens to the board, so it learns the result of each fireAt before
			// choosing its next shot.
			board.addListener(shooter);
			shooter.bindMatch(board);
			Ship wounded = null;
			int shots = 0;
			while (!board.isFleetSunk()) {
				// The field has 100 cells and each shot must hit an open one, so more than 100
				// shots means the shooter is repeating itself.
				assertTrue("level " + level + " ends within the field", ++shots <= 100);
				Message m = Message.obtain();
				shooter.chooseShot(m);
				// The shooter answers in the message: what is 1, arg1 is x and arg2 is y.
				assertEquals(1, m.what);
				Cell c = board.getCell(m.arg1, m.arg2);
				assertFalse("level " + level + " fires only at open cells", c.hasFlag(8) || c.hasFlag(4));
				if (wounded != null)
					assertTrue("level " + level + " fires next to the wounded ship", nextToHit(board, wounded, m.arg1, m.arg2));
				board.fireAt(m.arg1, m.arg2);
				// Only a hit changes the wounded ship. A miss leaves it set, so the next shot must
				// still be next to it; a sinking clears it.
				if (c.hasFlag(2))
					wounded = c.getShip().isSunk() ? null : c.getShip();
			}
		}
	}

	/**
	 * True when one of the four side neighbours of x,y is a fired cell of the given ship;
	 * diagonals do not count, since a ship runs in a straight line.
	 */
	private static boolean nextToHit(Board board, Ship ship, int x, int y) {
		int[][] sides = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
		for (int[] d : sides)
			if (board.isOnBoard(x + d[0], y + d[1]) && board.getCell(x + d[0], y + d[1]).hasFlag(8)
					&& board.getCell(x + d[0], y + d[1]).getShip() == ship)
				return true;
		return false;
	}

	@Test
	public void scoreOfAWonAndALostGame() {
		Board mine = field();
		new ShipPlacer(mine).placeShips();
		mine.clearBlockedMarks();
		app.getBoardState().aiLevel = 1;
		Match won = match(mine, field(new int[] {1, 1, 0, 0}));
		int wins = won.getPlayerA().getProfile().getWins();
		// The enemy has one single-cell ship at the corner, so one shot wins the game.
		won.shoot(0, 0);
		assertFalse(won.isPlaying());
		// A frigate sunk at the first shot, the own fleet untouched: 381 - 1 when it sinks, then 11 for
		// each of the 96 untouched cells of the enemy field and 4*11 + 3*19*2 + 2*33*3 + 65*4 for the own
		// unhit parts, times 8/10 at the normal level.
		Option tally = won.getPlayerA().getTally();
		// The sunk corner ship blocks 0,1, 1,0 and 1,1, so 100 - 1 - 3 = 96 cells stay untouched.
		// 1056 + 616 = 1672, times 8 is 13376, over 10 by integer division gives 1337, plus 380
		// makes 1717.
		assertEquals(380 + (96 * 11 + 616) * 8 / 10, tally.getScore());
		// Place 0 means the new score went to the top of the table.
		assertEquals(0, won.getTopTen().getPlace());
		assertSame(tally, won.getTopTen().getRows().get(0));
		assertEquals(wins + 1, won.getPlayerA().getProfile().getWins());
		int games = won.getPlayerA().getProfile().getGamesPlayed();

		Match lost = match(mine, field(new int[] {1, 1, 0, 0}));
		int phoneScore = lost.getPlayerB().getTally().getScore();
		// Surrendering ends the game with a loss for the human.
		lost.surrender(true);
		assertFalse(lost.isPlaying());
		assertTrue(lost.isSurrendered());
		assertEquals("the phone wins 100 when the human forfeits", phoneScore + 100, lost.getPlayerB().getTally().getScore());
		assertEquals(games + 1, lost.getPlayerA().getProfile().getGamesPlayed());
		// Wins stay at the count after the won game; only games played goes up.
		assertEquals(wins + 1, lost.getPlayerA().getProfile().getWins());
	}

	@Test
	public void topTenKeepsOrderAndLimit() {
		TopTenStore table = app.getBoardState().controller.getTopTen();
		table.clear();
		// Twelve scores, including a tie at 300, pushed in mixed order; the last push, 1000, is
		// the highest.
		int[] scores = {50, 700, 20, 300, 300, 900, 10, 60, 80, 400, 5, 1000};
		for (int s : scores) {
			Option row = new Option();
			row.setScore(s);
			table.push(row);
		}
		// The place reported is that of the last pushed row, 1000, which is first.
		assertEquals(0, table.getPlace());
		List rows = table.getRows();
		assertEquals(10, rows.size());
		// 10 and 5, the two lowest, are dropped; both 300s are kept side by side.
		int[] expected = {1000, 900, 700, 400, 300, 300, 80, 60, 50, 20};
		for (int i = 0; i < 10; i++)
			assertEquals(expected[i], ((Option) rows.get(i)).getScore());
		Option low = new Option();
		low.setScore(1);
		table.push(low);
		// A score below the tenth row is not kept, shown by place -1, and the table stays at ten
		// rows.
		assertEquals(-1, table.getPlace());
		assertEquals(10, rows.size());
		assertNotNull(table.toJson().optJSONArray("rows"));
	}
}
