package northern.captain.seabattle.screens;

import static northern.captain.seabattle.AppDriver.count;
import static northern.captain.seabattle.AppDriver.find;
import static northern.captain.seabattle.AppDriver.touch;

import northern.captain.seabattle.AppDriver;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import northern.captain.seabattle.AbstractSprite;
import northern.captain.seabattle.BattleMainView;
import northern.captain.seabattle.ResourceCatalog;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.AiPlayer;
import northern.captain.seabattle.game.FieldLayout;
import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.game.Match;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.model.Option;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.seabattle.model.UserRegistry;
import northern.captain.seabattle.pro.PlayerListAdapter;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.SeabattleNCAE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Pass and play: two sailors place their fleets one after the other on the same phone, then
 * take turns at the one battle view, with the pass panel covering the field between turns.
 */
@RunWith(RobolectricTestRunner.class)
public class PassAndPlayTest {
	private ActivityController<SeabattleNCAE> activity;
	private SeabattleNC app;

	/** Ann is the current player on the game type screen; Bob, the second, has a sailor of his own. */
	@Before
	public void toGameType() {
		startApp();
		PlayerRegistry.getInstance().getOrCreate("Bob").friendCode = 3;
		app.getBoardState().name = "Ann";
		tap(R.id.NewBut);
		run(600);
	}

	@Test
	public void twoPlayersToTheEnd() {
		// Ann places her fleet; Go asks for the second player; cancel swaps back to Ann on 72.
		startFirst();
		Dialog chooser = AppDriver.dialog(R.id.playerListView);
		chooser.cancel();
		run(600);
		assertEquals(72, state());
		assertEquals("Ann", app.getBoardState().name);
		assertEquals("Ann", text(R.id.choosePlayerBut));
		// "create user" in the chooser opens an empty profile page for the second player.
		startFirst();
		AppDriver.dialog(R.id.playerNewUserBut).findViewById(R.id.playerNewUserBut).performClick();
		run(600);
		assertEquals(84, state());
		assertEquals("", text(R.id.nameEdit));
		tap(R.id.sailProCancel);
		run(600);
		assertEquals(72, state());
		app.getBoardState().name = "Ann";
		startFirst();
		toBattle(true);
		Match match = app.getBoardState().controller;
		GameSession annFleet = match.getSessionA();
		GameSession bobFleet = match.getSessionB();
		int[] before = passCounts();
		assertEquals(20, count(annFleet, 2));
		assertEquals(20, count(bobFleet, 2));
		BattleMainView field = (BattleMainView) app.findViewById(R.id.battleView);
		View own = app.findViewById(R.id.myFieldView);
		// The pass panel covers the field from the start.
		slidePass();
		// A miss each, twice: each shot lands on the other's fleet, then the panel covers the
		// field (a tap fires nothing; the panel's slider takes the window's touches) until its
		// slider shows the next player's view, whose taps reach the field again.
		int annMoves = 0, bobMoves = 0;
		for (int turn = 0; turn < 4; turn++) {
			boolean ann = turn % 2 == 0;
			GameSession target = ann ? bobFleet : annFleet;
			assertSame(target, field.getBoard());
			assertSame(ann ? annFleet : bobFleet, ReflectionHelpers.getField(own, "board"));
			int cell = find(target, false);
			fire(cell / 10, cell % 10);
			assertTrue(target.getCell(cell / 10, cell % 10).hasFlag(8));
			assertEquals(ann ? ++annMoves : annMoves, count(bobFleet, 8));
			assertEquals(ann ? bobMoves : ++bobMoves, count(annFleet, 8));
			assertEquals(app.getString(R.string.passThePhone).replace("%u", ann ? "Bob" : "Ann"), text(R.id.topPassMsgLbl));
			assertSame("still the last view under the panel", target, field.getBoard());
			cell = find(ann ? annFleet : bobFleet, false);
			fire(cell / 10, cell % 10);
			assertEquals(annMoves + bobMoves, count(bobFleet, 8) + count(annFleet, 8));
			slidePass();
		}
		// Ann sinks a frigate and misses, Bob misses: the strip shows each name's own score in his
		// view and in hers.
		int cell = 0;
		while (!bobFleet.getCell(cell / 10, cell % 10).hasFlag(2) || bobFleet.getCell(cell / 10, cell % 10).getShip().getLength() != 1)
			cell++;
		fire(cell / 10, cell % 10);
		cell = find(bobFleet, false);
		fire(cell / 10, cell % 10);
		int annScore = match.getPlayerA().getTally().getScore();
		slidePass();
		assertNotEquals(annScore, match.getPlayerB().getTally().getScore());
		assertEquals(Integer.toString(annScore), stripScore("Ann"));
		assertEquals(Integer.toString(match.getPlayerB().getTally().getScore()), stripScore("Bob"));
		cell = find(annFleet, false);
		fire(cell / 10, cell % 10);
		slidePass();
		assertEquals(Integer.toString(annScore), stripScore("Ann"));
		assertEquals(Integer.toString(match.getPlayerB().getTally().getScore()), stripScore("Bob"));
		sink(bobFleet);
		run(1200);
		assertEquals(75, state());
		assertEquals(Integer.toString(match.getPlayerA().getTally().getScore()), text(R.id.winScoreVal));
		// The pass-and-play counts (type 3) of both sailors: a game each, Ann's win.
		assertArrayEquals(new int[] {before[0] + 1, before[1] + 1, before[2] + 1, before[3]},
				passCounts());
		assertEquals("Ann", ((Option) match.getTopTen().getRows().get(match.getTopTen().getPlace())).player.name);
		// The next game, from the top ten, starts both at 0.
		touch(app.findViewById(R.id.youwonView), MotionEvent.ACTION_DOWN, 5, 5);
		run(600);
		tap(R.id.topTenNext);
		run(1200);
		tap(R.id.editorAuto);
		run(400);
		tap(R.id.editorGo);
		run(600);
		toBattle(true);
		assertEquals("0", stripScore("Ann"));
		assertEquals("0", stripScore("Bob"));
	}

	/**
	 * Slid down: Bob fires first, his view shown at once under the panel. A restart in Ann's turn
	 * brings back her view. Bob then sinks Ann's fleet: the lost screen names him the winner and
	 * Ann the loser (the won screen shows the first player's own tally and profile).
	 */
	@Test
	public void secondFiresFirstRestartAndWins() {
		startFirst();
		toBattle(false);
		Match match = app.getBoardState().controller;
		GameSession annFleet = match.getSessionA(), bobFleet = match.getSessionB();
		BattleMainView field = (BattleMainView) app.findViewById(R.id.battleView);
		assertSame(annFleet, field.getBoard());
		slidePass();
		int cell = find(annFleet, false);
		fire(cell / 10, cell % 10);
		assertTrue(annFleet.getCell(cell / 10, cell % 10).hasFlag(8));
		assertEquals(0, count(bobFleet, 8));
		assertEquals(app.getString(R.string.passThePhone).replace("%u", "Ann"), text(R.id.topPassMsgLbl));
		slidePass();
		assertSame(bobFleet, field.getBoard());
		activity.pause().stop().destroy();
		ReflectionHelpers.setStaticField(UserRegistry.class, "instance", null);
		startApp();
		assertEquals(74, state());
		match = app.getBoardState().controller;
		assertTrue(match.isMyTurn());
		assertSame(match.getSessionB(), ((BattleMainView) app.findViewById(R.id.battleView)).getBoard());
		slidePass();
		cell = find(match.getSessionB(), false);
		fire(cell / 10, cell % 10);
		assertTrue(match.getSessionB().getCell(cell / 10, cell % 10).hasFlag(8));
		int[] before = passCounts();
		slidePass();
		annFleet = match.getSessionA();
		sink(annFleet);
		run(1200);
		assertEquals(77, state());
		assertEquals("Bob", text(R.id.lostWinnerName));
		assertEquals("Ann", text(R.id.lostLoserName));
		assertArrayEquals(new int[] {before[0] + 1, before[1], before[2] + 1, before[3] + 1},
				passCounts());
		assertEquals("Bob", ((Option) match.getTopTen().getRows().get(match.getTopTen().getPlace())).player.name);
	}

	private void startApp() {
		AppDriver.finishPhoneJobs();
		ReflectionHelpers.setStaticField(AbstractSprite.class, "lastFrameTime", 0L);
		activity = Robolectric.buildActivity(SeabattleNCAE.class).create().start().resume().visible();
		app = activity.get();
		run(100);
	}

	/** The pass panel's slider, touched through the window as a finger would. */
	private void slidePass() {
		View slider = app.findViewById(R.id.topPassSlider);
		int[] at = new int[2];
		slider.getLocationInWindow(at);
		View window = app.getWindow().getDecorView();
		touch(window, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + slider.getHeight() / 2f);
		touch(window, MotionEvent.ACTION_MOVE, at[0] + slider.getWidth() - 2, at[1] + slider.getHeight() / 2f);
		touch(window, MotionEvent.ACTION_UP, at[0] + slider.getWidth() - 2, at[1] + slider.getHeight() / 2f);
		run(800);
	}

	/**
	 * From the chooser: Bob is picked and places his fleet, then 86 names both and its slider,
	 * slid up (Ann) or down (Bob), starts the battle.
	 */
	private void toBattle(boolean annFirst) {
		ListView players = (ListView) AppDriver.dialog(R.id.playerListView).findViewById(R.id.playerListView);
		for (int i = 0; i < players.getAdapter().getCount(); i++)
			assertNotEquals("the first player is not offered", "Ann", ((PlayerListAdapter) players.getAdapter()).getPlayer(i).name);
		for (int i = 0; i < players.getAdapter().getCount(); i++)
			if ("Bob".equals(((PlayerListAdapter) players.getAdapter()).getPlayer(i).name))
				shadowOf(players).performItemClick(i);
		run(1000);
		assertEquals(73, state());
		assertEquals("Bob", text(R.id.topWebText));
		tap(R.id.editorAuto);
		run(400);
		tap(R.id.editorGo);
		run(1000);
		assertEquals(86, state());
		assertEquals("Ann", text(R.id.plStartFirstLbl));
		assertEquals("Bob", text(R.id.plStartSecondLbl));
		assertEquals(ResourceCatalog.getInstance().getSailorImage(3), shadowOf(app.findViewById(R.id.plStartVIm2).getBackground()).getCreatedFromResId());
		View start = app.findViewById(R.id.plStartFirstBut);
		touch(start, MotionEvent.ACTION_DOWN, start.getWidth() / 2f, start.getHeight() / 2f);
		touch(start, MotionEvent.ACTION_UP, start.getWidth() / 2f, annFirst ? 2 : start.getHeight() - 2);
		run(1200);
		assertEquals(74, state());
		assertTrue(app.getBoardState().controller.getPlayerB() instanceof AiPlayer);
	}

	/** From 72: Pass and play, Ann's fleet by Auto, then Go, which opens the chooser. */
	private void startFirst() {
		tap(R.id.playPassBut);
		run(1000);
		assertEquals(73, state());
		assertEquals(3, app.getBoardState().controller.getGameType());
		assertEquals("Ann", text(R.id.topWebText));
		tap(R.id.editorAuto);
		run(400);
		tap(R.id.editorGo);
		run(600);
		assertEquals("Ann", app.getBoardState().otherName);
	}

	/** Fires at each ship cell of the fleet left, one after another: each shot lands. */
	private void sink(GameSession fleet) {
		for (int cell; (cell = find(fleet, true)) >= 0; ) {
			fire(cell / 10, cell % 10);
			assertTrue(fleet.getCell(cell / 10, cell % 10).hasFlag(8));
		}
	}

	/** The score the status strip draws after the name. */
	private String stripScore(String name) {
		List<String> texts = new ArrayList<>();
		View strip = app.findViewById(R.id.battleStatusView);
		strip.draw(new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		assertTrue(name + " on the strip", texts.contains(name));
		return texts.get(texts.indexOf(name) + 1);
	}

	/** Ann's and Bob's pass-and-play (type 3) games and wins. */
	private static int[] passCounts() {
		PlayerProfile ann = PlayerRegistry.getInstance().getUser("Ann"), bob = PlayerRegistry.getInstance().getUser("Bob");
		return new int[] {ann.getGamesOfType(3), ann.getWinsOfType(3), bob.getGamesOfType(3), bob.getWinsOfType(3)};
	}

	private void fire(int x, int y) {
		FieldLayout grid = new FieldLayout(app);
		int[] at = new int[2];
		app.findViewById(R.id.battleView).getLocationInWindow(at);
		View window = app.getWindow().getDecorView();
		touch(window, MotionEvent.ACTION_DOWN, at[0] + grid.cellToX(x) + grid.cellWidth / 2, at[1] + grid.cellToY(y) + grid.cellHeight / 2);
		touch(window, MotionEvent.ACTION_UP, at[0] + grid.cellToX(x) + grid.cellWidth / 2, at[1] + grid.cellToY(y) + grid.cellHeight / 2);
		run(40);
	}

	/** Lets the clock run frame by frame, drawing the window each frame so animations end. */
	private void run(long ms) {
		AppDriver.run(app, ms, 40);
	}

	private void tap(int id) {
		AppDriver.tap(app, id);
	}

	private String text(int id) {
		return ((TextView) app.findViewById(id)).getText().toString();
	}

	private int state() {
		return app.getStateController().currentStateId();
	}
}
