package northern.captain.seabattle.screens;

import static northern.captain.seabattle.AppDriver.count;
import static northern.captain.seabattle.AppDriver.find;
import static northern.captain.seabattle.AppDriver.finishPhoneJobs;
import static northern.captain.seabattle.AppDriver.toastText;
import static northern.captain.seabattle.AppDriver.touch;

import northern.captain.seabattle.AppDriver;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import northern.captain.seabattle.AbstractSprite;
import northern.captain.seabattle.EditorBoardView;
import northern.captain.seabattle.TopEditorLayout;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.game.Match;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.model.Cell;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.SeabattleNCAE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Whole games against the phone through the screens: the game type screen, the field editor with
 * the level dialog, the battle, the won and lost screens and the top ten, and resume after a
 * restart. The test fires at cells it reads from the phone's field.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAgainstPhoneTest {
	private static final int[] LEVEL_BUTTONS = {R.id.chooseAIEasyBut, R.id.chooseAINormalBut, R.id.chooseAIHardBut};
	private ActivityController<SeabattleNCAE> activity;
	private SeabattleNC app;

	/** Refusals on the way in, then a game won at each level, one after another from the top ten. */
	@Test
	public void wonAtEachLevel() throws Exception {
		startApp();
		tap(R.id.NewBut);
		run(600);
		assertEquals(72, state());
		tap(R.id.playAnd);
		run(300);
		assertEquals("errZeroPlayerName", app.getString(R.string.errZeroPlayerName), toastText());
		assertEquals(72, state());
		// A sailor saved earlier is picked from the player chooser.
		int wins = PlayerRegistry.getInstance().getOrCreate("Ann").getWins();
		app.findViewById(R.id.choosePlayerBut).performClick();
		run(100);
		ListView players = (ListView) AppDriver.dialog(R.id.playerListView).findViewById(R.id.playerListView);
		shadowOf(players).performItemClick(0);
		run(100);
		assertEquals("Ann", text(R.id.choosePlayerBut));
		PlayerProfile ann = (PlayerProfile) PlayerRegistry.getInstance().getOrCreate("Ann");
		assertEquals(ann.getRankTitle(), text(R.id.sailorLbl));
		assertEquals(ann.describeRank(), text(R.id.Menu2Stars));
		tap(R.id.playAnd);
		run(1000);
		assertEquals(73, state());
		assertEquals(0, match().getGameType());
		tap(R.id.editorGo);
		run(400);
		assertEquals(app.getString(R.string.errNotAllShips), toastText());
		tap(R.id.editorAuto);
		run(400);
		int[] cells = frigateAndCellNextToAShip();
		drag(cells[0], cells[1]);
		tap(R.id.editorGo);
		run(400);
		assertEquals(app.getString(R.string.errShipConflict), toastText());
		drag(cells[1], cells[0]);
		assertFalse(app.getBoardState().primaryBoard.hasTouchingShips());
		assertEquals(73, state());
		for (int level = 0; level < 3; level++) {
			// The normal level is played with shot confirmation: a first tap aims, a second fires.
			boolean confirm = level == 1;
			if (confirm)
				shadowOf(app).clickMenuItem(R.id.miShootConf);
			startBattle(level);
			GameSession enemy = match().getSessionB();
			for (int x = 0; x < 10; x++)
				for (int y = 0; y < 10; y++)
					if (enemy.getCell(x, y).hasFlag(2)) {
						int moves = match().getMoves();
						fire(x * 10 + y);
						if (confirm) {
							assertEquals("first tap only aims", moves, match().getMoves());
							fire(x * 10 + y);
						}
						assertTrue("shot at " + x + "," + y + " level " + level + " state " + state(), enemy.getCell(x, y).hasFlag(8));
						if (state() == 74)
							assertSame("a hit keeps the turn", match().getPlayerA(), match().getCurrentSlot());
					}
			if (confirm)
				shadowOf(app).clickMenuItem(R.id.miShootConf);
			run(1200);
			assertEquals(75, state());
			SoundPool sounds = ReflectionHelpers.getField(app.getTimer(), "soundPool");
			waitUntil(() -> shadowOf(sounds).wasResourcePlayed(R.raw.snd_victory));
			assertTrue("hit and sunk sounds", shadowOf(sounds).wasResourcePlayed(R.raw.snd_hit_ship2) && shadowOf(sounds).wasResourcePlayed(R.raw.snd_hit_ship_dead2));
			assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.snd_victory));
			int score = match().getPlayerA().getTally().getScore();
			assertEquals(Integer.toString(score), text(R.id.winScoreVal));
			assertEquals("#" + (match().getTopTen().getPlace() + 1), text(R.id.winPlaceVal));
			assertEquals(wins + level + 1, match().getPlayerA().getProfile().getWins());
			touch(app.findViewById(R.id.youwonView), MotionEvent.ACTION_DOWN, 5, 5);
			run(600);
			assertEquals(78, state());
			ListView list = (ListView) app.findViewById(R.id.scoreList);
			View row = list.getAdapter().getView(match().getTopTen().getPlace(), null, list);
			assertEquals("Ann", ((TextView) row.findViewById(R.id.scrowPlayer)).getText().toString());
			assertEquals(Integer.toString(score), ((TextView) row.findViewById(R.id.scrowScore)).getText().toString());
			tap(R.id.topTenNext);
			run(1200);
			assertEquals(73, state());
		}
	}

	/**
	 * A game lost at each level: at easy and normal the test misses at open water and the phone
	 * fires until the whole fleet is sunk; at hard the shot clock runs out (it checks the wall
	 * clock: 10 s at hard, 90 s at the others). Each ends on the lost screen, the enemy field, the
	 * top ten and the editor.
	 */
	@Test
	public void lostAtEachLevel() throws Exception {
		toEditor("Bob", R.id.playAnd);
		for (int level = 0; level < 3; level++) {
			int games = PlayerRegistry.getInstance().getOrCreate("Bob").getGamesPlayed();
			int wins = PlayerRegistry.getInstance().getOrCreate("Bob").getWins();
			startBattle(level);
			int phoneStars = match().getPlayerB().getProfile().getScore();
			GameSession enemy = match().getSessionB();
			GameSession mine = match().getSessionA();
			int misses = 0;
			do {
				int cell = find(enemy, false), shots = count(mine, 8);
				fire(cell);
				misses++;
				assertTrue(enemy.getCell(cell / 10, cell % 10).hasFlag(8));
				assertSame("a miss passes the turn", match().getPlayerB(), match().getCurrentSlot());
				while (match().isPlaying() && match().getCurrentSlot() != match().getPlayerA())
					waitUntil(() -> !match().isPlaying() || match().getCurrentSlot() == match().getPlayerA());
				assertTrue("the phone fired", count(mine, 8) > shots);
			} while (level < 2 && match().isPlaying());
			if (level < 2) {
				assertEquals("the phone fires only at open cells", match().getMoves() - misses, count(mine, 8));
				assertTrue(mine.isFleetSunk());
			} else {
				Thread.sleep(10000);
				pass(23000);
				assertEquals(app.getString(R.string.shootTimedOut), toastText());
			}
			run(600);
			assertEquals(77, state());
			assertEquals(match().getPlayerB().getPlayerName(), text(R.id.lostWinnerName));
			touch(app.findViewById(R.id.youlostview), MotionEvent.ACTION_DOWN, 5, 5);
			run(600);
			assertEquals(83, state());
			int total = match().getPlayerB().getProfile().getScore();
			assertTrue("the phone earned stars", total > phoneStars);
			assertEquals("+" + (total - phoneStars) + " (" + total + ")", text(R.id.enemyStarsLbl));
			touch(app.findViewById(R.id.enemyFieldView), MotionEvent.ACTION_DOWN, 5, 5);
			run(600);
			if (match().getTopTen().getPlace() != -1) {
				assertEquals(78, state());
				tap(R.id.topTenNext);
				run(1200);
			}
			assertEquals(73, state());
			assertEquals(games + 1, match().getPlayerA().getProfile().getGamesPlayed());
			assertEquals(wins, match().getPlayerA().getProfile().getWins());
		}
	}

	/**
	 * Cid, made through pass and play's chooser, plays the phone: Back in the middle of the battle,
	 * a restart, then New game offers Resume, which brings the game back.
	 */
	@Test
	public void resumeAfterRestart() throws Exception {
		toEditor("Ann", R.id.playPassBut);
		tap(R.id.editorAuto);
		run(400);
		tap(R.id.editorGo);
		run(600);
		AppDriver.dialog(R.id.playerNewUserBut).findViewById(R.id.playerNewUserBut).performClick();
		run(600);
		((EditText) app.findViewById(R.id.nameEdit)).setText("Cid");
		tap(R.id.sailProOK);
		run(600);
		assertEquals(72, state());
		assertEquals("Cid", text(R.id.choosePlayerBut));
		tap(R.id.playAnd);
		run(1000);
		startBattle(1);
		GameSession enemy = match().getSessionB();
		int cell = find(enemy, true);
		fire(cell);
		cell = find(enemy, false);
		fire(cell);
		// The phone fires a shot a second and goes on while it hits: its turn is over once the turn is back.
		for (int i = 0; i < 3 && match().getCurrentSlot() != match().getPlayerA(); i++)
			waitUntil(() -> match().getCurrentSlot() == match().getPlayerA());
		assertSame(match().getPlayerA(), match().getCurrentSlot());
		int[] enemyFlags = flags(match().getSessionB());
		int[] myFlags = flags(match().getSessionA());
		app.onBackPressed();
		run(600);
		assertEquals(71, state());
		activity.pause().stop().destroy();
		startApp();
		assertEquals(71, state());
		tap(R.id.NewBut);
		run(300);
		Dialog dialog = AppDriver.dialog(R.id.dlgFirstBut);
		assertEquals(app.getString(R.string.dlgButResume), ((TextView) dialog.findViewById(R.id.dlgFirstBut)).getText().toString());
		assertEquals(app.getString(R.string.dlgButNew), ((TextView) dialog.findViewById(R.id.dlgSecondBut)).getText().toString());
		dialog.findViewById(R.id.dlgFirstBut).performClick();
		run(1000);
		assertEquals(74, state());
		assertArrayEquals(enemyFlags, flags(match().getSessionB()));
		assertArrayEquals(myFlags, flags(match().getSessionA()));
		assertTrue(match().isPlaying());
		assertTrue(match().isMyTurn());
		assertNotEquals(0, count(match().getSessionA(), 8));
		// The resumed battle goes on: another of the phone's ships is hit and the turn stays.
		GameSession resumed = match().getSessionB();
		cell = find(resumed, true);
		fire(cell);
		assertTrue(resumed.getCell(cell / 10, cell % 10).hasFlag(8));
		assertSame(match().getPlayerA(), match().getCurrentSlot());
	}

	/** From the menu to the editor, through the game type's button, as the named player. */
	private void toEditor(String name, int gameType) {
		startApp();
		app.getBoardState().name = name;
		tap(R.id.NewBut);
		run(600);
		tap(gameType);
		run(1000);
	}

	/** From the editor: the level through the AI panel's dialog, Auto, Go, and the phone's fleet. */
	private void startBattle(int level) throws Exception {
		app.findViewById(R.id.topAIBut).performClick();
		run(50);
		Dialog dialog = AppDriver.dialog(LEVEL_BUTTONS[level]);
		dialog.findViewById(LEVEL_BUTTONS[level]).performClick();
		run(1500);
		dialog.findViewById(R.id.chooseAIGo).performClick();
		run(100);
		assertEquals(level, app.getBoardState().aiLevel);
		tap(R.id.editorAuto);
		run(400);
		tap(R.id.editorGo);
		run(600);
		waitUntil(() -> state() == 74);
		run(300);
		assertEquals(74, state());
		assertEquals(20, count(match().getSessionB(), 2));
		assertEquals(20, count(match().getSessionA(), 2));
		assertEquals(10, match().getSessionB().getShips().size());
	}

	/** A frigate of the editor's field and a free cell touching another ship, as cell indexes x * 10 + y. */
	private int[] frigateAndCellNextToAShip() {
		GameSession board = app.getBoardState().primaryBoard;
		int from = -1, to = -1;
		for (int i = 0; i < 100; i++) {
			Cell c = board.getCell(i / 10, i % 10);
			if (c.hasFlag(2) && c.getShip().getLength() == 1)
				from = i;
			for (int j = 0; j < 100 && !c.hasFlag(2); j++) {
				Cell d = board.getCell(j / 10, j % 10);
				if (d.hasFlag(2) && d.getShip().getLength() > 1 && Math.abs(i / 10 - j / 10) == 1 && Math.abs(i % 10 - j % 10) == 1)
					to = i;
			}
		}
		return new int[] {from, to};
	}

	/** Drags the ship on the editor's field from one cell to another. */
	private void drag(int from, int to) {
		EditorBoardView grid = new EditorBoardView(app);
		int dy = new TopEditorLayout(app).topDy;
		View editor = app.findViewById(R.id.topEditorView);
		int x0 = grid.cellToX(from / 10) + grid.cellWidth / 2, y0 = grid.cellToY(from % 10) + grid.cellHeight / 2 + dy;
		int x1 = grid.cellToX(to / 10) + grid.cellWidth / 2, y1 = grid.cellToY(to % 10) + grid.cellHeight * 2 / 3 + 1 + dy;
		touch(editor, MotionEvent.ACTION_DOWN, x0, y0);
		touch(editor, MotionEvent.ACTION_MOVE, x1, y1);
		touch(editor, MotionEvent.ACTION_UP, x1, y1);
		run(100);
		assertTrue(app.getBoardState().primaryBoard.getCell(to / 10, to % 10).hasFlag(2));
	}

	private void fire(int cell) {
		AppDriver.fire(app, cell);
		run(20);
	}

	private static int[] flags(GameSession field) {
		int[] flags = new int[100];
		for (int i = 0; i < 100; i++)
			flags[i] = field.getCell(i / 10, i % 10).getFlags();
		return flags;
	}

	private Match match() {
		return app.getBoardState().controller;
	}

	private void startApp() {
		// The frame pacer keeps the last frame's time in a static; each test's clock starts anew.
		ReflectionHelpers.setStaticField(AbstractSprite.class, "lastFrameTime", 0L);
		finishPhoneJobs();
		activity = Robolectric.buildActivity(SeabattleNCAE.class).create().start().resume().visible();
		app = activity.get();
		run(100);
	}

	private String text(int id) {
		return ((TextView) app.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for the phone's thread, a few seconds at most. The phone sleeps a second of the wall
	 * clock before each move; the test wakes it from that sleep instead of waiting it out.
	 */
	private void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 8000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			if (match().getPlayerB() instanceof Thread && ((Thread) match().getPlayerB()).getState() == Thread.State.TIMED_WAITING)
				((Thread) match().getPlayerB()).interrupt();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the clock run frame by frame and draws the window each frame as the device does, so
	 * the fades and layout animations the screens wait for come to their end.
	 */
	private void run(long ms) {
		AppDriver.run(app, ms, 100);
	}

	/** Lets a long time pass in steps of half a second. */
	private void pass(long ms) {
		for (long t = 0; t < ms; t += 500)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private void tap(int id) {
		AppDriver.tap(app, id);
	}

	private int state() {
		return app.getStateController().currentStateId();
	}
}
