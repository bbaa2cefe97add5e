/*
 * Drives the player screens of the running app by taps, clicks and text entry, and checks both
 * what the screens show and what the player registry holds. Each step waits through run so that
 * screen fades finish before the state id is read. The first test takes one set of players through
 * creating, refusing, picking, renaming, cancelling and deleting, and the second wins a full game
 * against the phone at the normal level. Both then destroy the activity, drop the registry
 * singleton and start again to prove that the results were saved.
 */
package northern.captain.seabattle.pro;

import static northern.captain.seabattle.AppDriver.toastText;
import static northern.captain.seabattle.AppDriver.touch;

import northern.captain.seabattle.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import northern.captain.seabattle.ResourceCatalog;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.FieldLayout;
import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.model.UserRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Players on the game type screen (72) and the sailor profile page (84): create, refuse, pick,
 * rename, cancel and delete through the screens, then a restart of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
	/**
	 * Kept so a test can destroy the activity before restarting.
	 */
	private ActivityController<SeabattleNCAE> activity;
	/**
	 * The activity of the current run; startApp replaces it on each start.
	 */
	private SeabattleNC app;

	@Test
	public void createPickRenameDeleteAndRestart() {
		startApp();
		tap(R.id.NewBut);
		run(600);
		assertEquals(72, state());
		// "create user" in the chooser opens an empty profile page.
		Dialog chooser = openChooser();
		chooser.findViewById(R.id.playerNewUserBut).performClick();
		run(600);
		assertEquals(84, state());
		// A new profile page starts with an empty name, and OK on an empty name shows a toast and
		// stays on page 84.
		assertEquals("", text(R.id.nameEdit));
		ok();
		assertEquals(app.getString(R.string.errZeroPlayerName), toastText());
		assertEquals(84, state());
		// Latin letters only, at most 14.
		EditText name = (EditText) app.findViewById(R.id.nameEdit);
		name.setText("Ñemo");
		// A name with a non-Latin letter is refused as a whole: the toast appears and the field is
		// emptied.
		assertEquals(app.getString(R.string.errOnlyLatin1), toastText());
		assertEquals("", text(R.id.nameEdit));
		name.setText("Annabelle_Lee_Smith");
		// The 19-character name is cut to its first 14 characters.
		assertEquals("Annabelle_Lee_", text(R.id.nameEdit));
		name.setText("Ann");
		// The flag picks the navy and the sailor image.
		Gallery flags = (Gallery) app.findViewById(R.id.sailorProGallery);
		flags.setSelection(2);
		run(200);
		assertEquals(ResourceCatalog.getInstance().getNavyName(2), text(R.id.sailProNavyNameLbl));
		assertEquals(ResourceCatalog.getInstance().getSailorImage(2), shadowOf(app.findViewById(R.id.sailorProSailor).getBackground()).getCreatedFromResId());
		// Five statistic rows are listed on the profile page.
		assertEquals(5, ((ListView) app.findViewById(R.id.sailorProValList)).getAdapter().getCount());
		ok();
		assertEquals(72, state());
		assertEquals("Ann", text(R.id.choosePlayerBut));
		assertEquals(PlayerProfile.getRankName(0), text(R.id.sailorLbl));
		// The chosen flag index, 2, is stored in the profile's friend code.
		assertEquals(2, registry().getUser("Ann").friendCode);
		// A second sailor may not take Ann's name.
		openChooser().findViewById(R.id.playerNewUserButPlus).performClick();
		run(600);
		name = (EditText) app.findViewById(R.id.nameEdit);
		name.setText("Ann");
		ok();
		assertEquals(app.getString(R.string.errNameExists), toastText());
		assertEquals(84, state());
		((EditText) app.findViewById(R.id.nameEdit)).setText("Bob");
		ok();
		assertEquals("Bob", text(R.id.choosePlayerBut));
		// Pick Ann from the list, which shows her rank, stars, games and wins.
		registry().getUser("Ann").recordMatch(12, 0);
		chooser = openChooser();
		ListView list = (ListView) chooser.findViewById(R.id.playerListView);
		int row = row(list, "Ann");
		View view = list.getAdapter().getView(row, null, list);
		assertEquals(PlayerProfile.getRankName(1), ((TextView) view.findViewById(R.id.cplRank)).getText().toString());
		assertEquals("12", ((TextView) view.findViewById(R.id.cplStars)).getText().toString());
		assertEquals("1", ((TextView) view.findViewById(R.id.cplGames)).getText().toString());
		assertEquals("1", ((TextView) view.findViewById(R.id.cplWins)).getText().toString());
		shadowOf(list).performItemClick(row);
		run(100);
		assertEquals("Ann", text(R.id.choosePlayerBut));
		// Picking a row also sets the current player's name in the board state.
		assertEquals("Ann", app.getBoardState().name);
		// Rename Ann: Bob's name is refused, Cid is taken; her stats go with her.
		tap(R.id.Menu2Sailor);
		run(600);
		assertEquals(84, state());
		assertEquals("Ann", text(R.id.nameEdit));
		assertEquals(PlayerProfile.getRankName(1), text(R.id.sailorProRankLbl));
		assertEquals("12 (Up 38)", text(R.id.sailorProStarsVal));
		ListView stats = (ListView) app.findViewById(R.id.sailorProValList);
		view = stats.getAdapter().getView(1, null, stats);
		assertEquals("1", ((TextView) view.findViewById(R.id.grl_totalVal)).getText().toString());
		assertEquals("1", ((TextView) view.findViewById(R.id.grl_winsVal)).getText().toString());
		// Row 1 of the statistic list counts Ann's recorded game, while row 2 shows none.
		assertEquals("0", ((TextView) stats.getAdapter().getView(2, null, stats).findViewById(R.id.grl_totalVal)).getText().toString());
		((EditText) app.findViewById(R.id.nameEdit)).setText("Bob");
		ok();
		assertEquals(app.getString(R.string.errNameExists), toastText());
		assertEquals(84, state());
		// After a refused rename the field keeps the profile's own name, Ann, rather than the
		// refused text.
		assertEquals("Ann", text(R.id.nameEdit));
		((EditText) app.findViewById(R.id.nameEdit)).setText("Cid");
		ok();
		assertEquals(72, state());
		assertEquals("Cid", text(R.id.choosePlayerBut));
		// The rename moves the profile: the old name is gone and the 12 stars are now under Cid.
		assertNull(registry().getUser("Ann"));
		assertEquals(12, registry().getUser("Cid").getScore());
		// Cancel leaves everything as it was.
		tap(R.id.Menu2Sailor);
		run(600);
		((EditText) app.findViewById(R.id.nameEdit)).setText("Dan");
		tap(R.id.sailProCancel);
		run(600);
		assertEquals(72, state());
		assertEquals("Cid", text(R.id.choosePlayerBut));
		assertNull(registry().getUser("Dan"));
		// A long press on Bob asks, then deletes him.
		chooser = openChooser();
		list = (ListView) chooser.findViewById(R.id.playerListView);
		int before = list.getAdapter().getCount();
		row = row(list, "Bob");
		// List children are numbered from the first visible row, so the adapter position is
		// shifted to find Bob's view.
		View bob = list.getChildAt(row - list.getFirstVisiblePosition());
		// Only a press is sent, never a release; idling the main looper for a second passes the
		// long-press timeout.
		touch(list, MotionEvent.ACTION_DOWN, bob.getLeft() + 5, bob.getTop() + 5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Dialog ask = AppDriver.dialog(R.id.dlgText);
		assertEquals(app.getString(R.string.dlgDeleteUser) + "Bob", ((TextView) ask.findViewById(R.id.dlgText)).getText().toString());
		// The first dialog button confirms the deletion.
		ask.findViewById(R.id.dlgFirstBut).performClick();
		run(100);
		assertEquals(before - 1, list.getAdapter().getCount());
		assertNull(registry().getUser("Bob"));
		chooser.dismiss();
		// A restart: a new process loads the players from storage.
		activity.pause().stop().destroy();
		// Without dropping the singleton the next start would reuse the users in memory, and the
		// checks below would prove nothing about storage.
		ReflectionHelpers.setStaticField(UserRegistry.class, "instance", null);
		startApp();
		assertNotNull(registry().getUser("Cid"));
		assertEquals(12, registry().getUser("Cid").getScore());
		assertEquals(2, registry().getUser("Cid").friendCode);
		assertNull(registry().getUser("Bob"));
		assertNull(registry().getUser("Ann"));
		tap(R.id.NewBut);
		run(600);
		// The current player, Cid, is still selected after the restart.
		assertEquals("Cid", text(R.id.choosePlayerBut));
	}

	/**
	 * A game won against the phone at the normal level counts in the player's profile: a game and a
	 * win in total and for the phone, the reward of the phone's rank + 1 in stars, and the rank that
	 * those stars reach (10 stars make a lieutenant), kept after a restart.
	 */
	@Test
	public void wonGameCountsInProfileAndRank() throws Exception {
		startApp();
		// Eve starts with 8 stars; after the win she has 11, so the reward is 3 stars and she
		// passes the 10 needed for rank 1.
		registry().getOrCreate("Eve").setScore(8);
		app.getBoardState().name = "Eve";
		tap(R.id.NewBut);
		run(600);
		tap(R.id.playAnd);
		run(1000);
		assertEquals(73, state());
		app.findViewById(R.id.topAIBut).performClick();
		run(50);
		Dialog dialog = AppDriver.dialog(R.id.chooseAINormalBut);
		dialog.findViewById(R.id.chooseAINormalBut).performClick();
		run(1500);
		// The normal level button was clicked above; Go then leaves the level dialog.
		dialog.findViewById(R.id.chooseAIGo).performClick();
		run(100);
		// Lets the editor place the fleet automatically, then starts the battle.
		tap(R.id.editorAuto);
		run(400);
		tap(R.id.editorGo);
		run(600);
		// Waits, for at most 8 s, until the battle screen state 74 is reached.
		for (long end = System.currentTimeMillis() + 8000; state() != 74 && System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		run(300);
		assertEquals(74, state());
		GameSession enemy = app.getBoardState().controller.getSessionB();
		// Converts cell coordinates to pixels, so each touch lands in the middle of a cell on the
		// battle view.
		FieldLayout grid = new FieldLayout(app);
		View field = app.findViewById(R.id.battleView);
		for (int x = 0; x < 10; x++)
			for (int y = 0; y < 10; y++)
				if (enemy.getCell(x, y).hasFlag(2)) {
					touch(field, MotionEvent.ACTION_DOWN, grid.cellToX(x) + grid.cellWidth / 2, grid.cellToY(y) + grid.cellHeight / 2);
					touch(field, MotionEvent.ACTION_UP, grid.cellToX(x) + grid.cellWidth / 2, grid.cellToY(y) + grid.cellHeight / 2);
					run(20);
				}
		run(1200);
		assertEquals(75, state());
		northern.captain.seabattle.model.PlayerProfile eve = registry().getUser("Eve");
		assertEquals(1, eve.getGamesPlayed());
		assertEquals(1, eve.getWins());
		assertEquals(11, eve.getScore());
		assertEquals(1, eve.getRank());
		// The game counts under type 0 only; type 3 stays at zero.
		assertEquals(1, eve.getGamesOfType(0));
		assertEquals(1, eve.getWinsOfType(0));
		assertEquals(0, eve.getGamesOfType(3));
		// The same restart as in the first test, so the profile values are read back from storage.
		activity.pause().stop().destroy();
		ReflectionHelpers.setStaticField(UserRegistry.class, "instance", null);
		startApp();
		assertEquals(11, registry().getUser("Eve").getScore());
		assertEquals(1, registry().getUser("Eve").getRank());
		assertEquals(1, registry().getUser("Eve").getWinsOfType(0));
	}

	private static PlayerRegistry registry() {
		return PlayerRegistry.getInstance();
	}

	private Dialog openChooser() {
		app.findViewById(R.id.choosePlayerBut).performClick();
		run(100);
		return AppDriver.dialog(R.id.playerListView);
	}

	/**
	 * Returns the adapter position of the named player. It throws an AssertionError rather than
	 * returning -1, so a missing name fails with a clear message.
	 */
	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((PlayerListAdapter) list.getAdapter()).getPlayer(i).name.equals(name))
				return i;
		throw new AssertionError(name + " not listed");
	}

	/**
	 * Confirms the profile page and waits for the screen change or toast that follows.
	 */
	private void ok() {
		tap(R.id.sailProOK);
		run(600);
	}

	private void startApp() {
		// Called before each start, including the restart inside a test.
		AppDriver.finishPhoneJobs();
		// Brought all the way to visible, so that views can be found and touched.
		activity = Robolectric.buildActivity(SeabattleNCAE.class).create().start().resume().visible();
		app = activity.get();
		run(100);
	}

	private String text(int id) {
		return ((TextView) app.findViewById(id)).getText().toString();
	}

	/** Runs the clock frame by frame and draws the window, so the fade-outs come to their end. */
	private void run(long ms) {
		// Advances in steps of 40 ms.
		AppDriver.run(app, ms, 40);
	}

	private void tap(int id) {
		AppDriver.tap(app, id);
	}

	/**
	 * The id of the screen the state controller is showing now, such as 72 or 84.
	 */
	private int state() {
		return app.getStateController().currentStateId();
	}
}
