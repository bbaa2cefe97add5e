/*
 * Plays the other side of an online game: the app runs as Ann or Cid under Robolectric, while the
 * test posts JSON to the StandInServer as Bob. Both tests share the server, which is started once
 * for the class, and each test builds a fresh activity through startApp before any helper touches
 * the app field. run advances the main looper in 20 ms frames and draws the windows. waitUntil
 * repeats run for up to 8 s of wall clock, because server replies reach the app through the
 * network rather than the looper alone.
 */
package northern.captain.seabattle.pro.webrival;

import static northern.captain.seabattle.AppDriver.toasted;
import static northern.captain.seabattle.AppDriver.touch;
import static northern.captain.seabattle.server.StandInServer.post;
import static northern.captain.seabattle.server.StandInServer.profile;

import northern.captain.seabattle.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.PinDialog;
import northern.captain.seabattle.pro.PinEnterDialog;
import northern.captain.seabattle.pro.SeabattleNCAE;
import northern.captain.seabattle.server.StandInServer;
import northern.captain.seabattle.pro.WaitFriendDialog;
import northern.captain.seabattle.pro.WebActionDialog;
import northern.captain.seabattle.server.ServerConnection;
import northern.captain.tools.TwoButtonDialog;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Web rivals (85) and the profile by PIN (84) through the stand-in game server
 * (stubs/server/GameServer.java, started on a free localhost port); the test is the other phone.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRivalsTest {
	/**
	 * Set by startApp; every helper reads views and state through it, so startApp must run first
	 * in each test.
	 */
	private SeabattleNC app;

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before any test, so both tests post to the same running server.
		StandInServer.start();
	}

	@Test
	public void searchFriendsAndInvites() throws Exception {
		// Bob's edit marker is posted before Ann starts, so the search and On air tabs can find
		// him.
		post(new JSONObject().put("type", "umarker").put("u", profile("Bob")).put("tp", "edit"));
		startApp("Ann");
		tap(R.id.NewBut);
		run(600);
		tap(R.id.playWebMan);
		run(1000);
		assertEquals(73, state());
		tap(R.id.topWebBut);
		run(1000);
		assertEquals(85, state());
		((EditText) app.findViewById(R.id.webSearchText)).setText("B");
		app.findViewById(R.id.webSearchBut).performClick();
		// A single letter is refused with this toast, while two letters start the search.
		assertTrue(toasted(app, R.string.webEnterSearchName));
		((EditText) app.findViewById(R.id.webSearchText)).setText("Bo");
		app.findViewById(R.id.webSearchBut).performClick();
		ListView list = (ListView) app.findViewById(R.id.webSearchList);
		// The list fills only after the server's reply arrives, so the count is polled rather than
		// read at once.
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("Bob", row(list, 0));
		// The row's dialog adds Bob to the friends with its "Add to friends", which the Friends tab then lists.
		list.performItemClick(null, 0, 0);
		run(300);
		// On a search row, the second button is Add to friends; its label is checked before it is
		// tapped.
		assertEquals(app.getString(R.string.webActionAddtoWhiteListLbl), ((TextView) shown(WebActionDialog.class).findViewById(R.id.webABut2)).getText().toString());
		tapIn(shown(WebActionDialog.class), R.id.webABut2);
		run(1000);
		// On air lists Bob, who waits in his editor.
		((WebRivalsScreen) app.getStateController().currentScreen()).buttonGallery.setSelection(4);
		ListView air = (ListView) app.findViewById(R.id.webAirList);
		waitUntil(() -> air.getAdapter().getCount() == 1);
		assertEquals("Bob", row(air, 0));
		((WebRivalsScreen) app.getStateController().currentScreen()).buttonGallery.setSelection(1);
		ListView friends = (ListView) app.findViewById(R.id.webWhiteList);
		waitUntil(() -> friends.getAdapter().getCount() == 1);
		assertEquals("Bob", row(friends, 0));
		// Blocked through his row's dialog, Bob is listed in Blocked; removed there, he is gone; the search row adds him back.
		WebRivalsScreen screen = (WebRivalsScreen) app.getStateController().currentScreen();
		friends.performItemClick(null, 0, 0);
		run(300);
		// On a friend's row the third button blocks him; on a Blocked row the same button removes
		// him.
		tapIn(shown(WebActionDialog.class), R.id.webABut3);
		run(1000);
		screen.buttonGallery.setSelection(2);
		ListView blocked = (ListView) app.findViewById(R.id.webBlackList);
		waitUntil(() -> blocked.getAdapter().getCount() == 1);
		assertEquals("Bob", row(blocked, 0));
		blocked.performItemClick(null, 0, 0);
		run(300);
		tapIn(shown(WebActionDialog.class), R.id.webABut3);
		waitUntil(() -> blocked.getAdapter().getCount() == 0);
		// waitUntil returns silently when time runs out, so each wait is followed by an assert
		// that makes the test fail.
		assertEquals(0, blocked.getAdapter().getCount());
		screen.buttonGallery.setSelection(0);
		// The search tab's ListView captured earlier still holds Bob's row.
		list.performItemClick(null, 0, 0);
		run(300);
		tapIn(shown(WebActionDialog.class), R.id.webABut2);
		run(1000);
		screen.buttonGallery.setSelection(1);
		waitUntil(() -> friends.getAdapter().getCount() == 1);
		// Play Bob: back in the editor, Go sends the invite; Bob declines it.
		friends.performItemClick(null, 0, 0);
		run(300);
		// The first button plays him, which leads back to the editor.
		tapIn(shown(WebActionDialog.class), R.id.webABut1);
		run(1500);
		assertEquals(73, state());
		tap(R.id.editorAuto);
		run(400);
		tap(R.id.editorGo);
		run(1000);
		assertEquals(74, state());
		Dialog waiting = shown(WaitFriendDialog.class);
		// Closed by the back key, the dialog stops its clock; the screen's next message opens it with the clock going again.
		waiting.onBackPressed();
		run(1500);
		// The dialog is itself the Runnable it posts on the app's handler, so this checks that its
		// clock stopped.
		assertFalse(app.handler.hasCallbacks((Runnable) waiting));
		((WaitFriendDialog) waiting).setMessageRes(R.string.remConnected);
		assertTrue(waiting.isShowing() && app.handler.hasCallbacks((Runnable) waiting));
		JSONObject ask = new JSONObject();
		// Bob keeps posting his marker until a reply has type uask. The lambda cannot assign a
		// local, so each reply is stored in ask; put returns ask, and the chained getJSONObject
		// reads the reply back.
		waitUntil(() -> (ask.put("r", post(new JSONObject().put("type", "umarker").put("u", profile("Bob")).put("tp", "edit")))).getJSONObject("r").getString("type").equals("uask"));
		assertEquals("Ann", ask.getJSONObject("r").getJSONObject("u").getString("nam"));
		// ans false with the usid from the ask declines Ann's invite.
		post(new JSONObject().put("type", "uanswer").put("u", profile("Bob")).put("ans", false).put("usid", ask.getJSONObject("r").getLong("usid")));
		waitUntil(() -> waitText(waiting).contains("Bob rejected"));
		assertTrue(waitText(waiting), waitText(waiting).contains("Bob rejected"));
		tapIn(waiting, R.id.wfdCancelBut);
		run(1500);
		assertEquals(73, state());
		// Bob invites Ann, who waits in her editor: she accepts, and the two are paired.
		long bob = post(new JSONObject().put("type", "connect").put("u", profile("Bob")).put("rival", profile("Ann"))).getLong("sid");
		// Her editor's presence marker, every 10 s, brings the invite.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
		waitUntil(() -> shown(TwoButtonDialog.class) != null);
		Dialog invite = shown(TwoButtonDialog.class);
		assertEquals(app.getString(R.string.editor_go), ((TextView) invite.findViewById(R.id.dlgFirstBut)).getText().toString());
		invite.findViewById(R.id.dlgFirstBut).performClick();
		run(500);
		// lcpnum 0 asks for Bob's packets from the start; only the first message's m field is
		// checked.
		JSONObject pack = post(new JSONObject().put("type", "receive").put("sid", bob).put("lcpnum", 0));
		assertEquals(31, pack.getJSONArray("ar").getJSONObject(0).getJSONObject("msg").getInt("m"));
		tap(R.id.editorAuto);
		run(400);
		tap(R.id.editorGo);
		run(1000);
		assertEquals(74, state());
		// Ann's session id is expected to be the one after Bob's.
		waitUntil(() -> ServerConnection.getInstance().getSessionId() == bob + 1);
		assertEquals(bob + 1, ServerConnection.getInstance().getSessionId());
	}

	/** Page 84: Export shows the PIN the stand-in gave; Import with it brings the profile back. */
	@Test
	public void profileByPin() throws Exception {
		startApp("Cid");
		PlayerProfile cid = (PlayerProfile) PlayerRegistry.getInstance().getOrCreate("Cid");
		// Wins are set before export and zeroed after it, so a correct import shows up as wins of
		// 3 again.
		cid.setWins(3);
		tap(R.id.NewBut);
		run(600);
		tap(R.id.Menu2Sailor);
		run(1500);
		assertEquals(84, state());
		app.findViewById(R.id.sailProExp).performClick();
		waitUntil(() -> shown(PinDialog.class) != null);
		String pin = ((TextView) shown(PinDialog.class).findViewById(R.id.pindlgText02)).getText().toString();
		// The PIN shown is four digits.
		assertTrue(pin, pin.matches("\\d{4}"));
		shown(PinDialog.class).findViewById(R.id.pinDlgOK).performClick();
		cid.setWins(0);
		// A code past an int leaves the dialog open.
		app.findViewById(R.id.sailProImp).performClick();
		((EditText) shown(PinEnterDialog.class).findViewById(R.id.pinEnterdlgEdit)).setText("99999999999");
		shown(PinEnterDialog.class).findViewById(R.id.pinEnterdlgOK).performClick();
		// shown returns null once the dialog closes, so non-null means it stayed open.
		assertTrue(shown(PinEnterDialog.class) != null);
		shown(PinEnterDialog.class).dismiss();
		// A wrong PIN comes first, then the real one; for example pin "1111" gives "2222", then
		// "1111".
		for (String entered : new String[] {pin.equals("1111") ? "2222" : "1111", pin}) {
			app.findViewById(R.id.sailProImp).performClick();
			Dialog enter = shown(PinEnterDialog.class);
			((EditText) enter.findViewById(R.id.pinEnterdlgEdit)).setText(entered);
			enter.findViewById(R.id.pinEnterdlgOK).performClick();
			run(300);
			// Compares references: the second entry is the pin object itself, and the first entry
			// never equals it.
			if (entered != pin) {
				waitUntil(() -> toasted(app, R.string.wrongPinOrUser));
				assertTrue(toasted(app, R.string.wrongPinOrUser));
				assertEquals(0, PlayerRegistry.getInstance().getUser("Cid").getWins());
			}
		}
		// Only the correct PIN brings back the exported wins.
		waitUntil(() -> PlayerRegistry.getInstance().getUser("Cid").getWins() == 3);
		assertEquals(3, PlayerRegistry.getInstance().getUser("Cid").getWins());
	}

	/** The last dialog of this class that is showing. */
	private static Dialog shown(Class<?> type) {
		// The loop does not stop at the first match, so the last shown dialog of exactly this
		// class wins; a subclass does not match, and the result is null if none is showing.
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.getClass() == type && d.isShowing())
				found = d;
		return found;
	}

	private static String waitText(Dialog wait) {
		String text = "";
		// Each label's text is followed by "|"; labels "a", "", "b" and "" give "a||b||".
		for (int id : new int[] {R.id.wfdTextLbl1, R.id.wfdTextLbl2, R.id.wfdTextLbl3, R.id.wfdTextLbl4})
			text += ((TextView) wait.findViewById(id)).getText() + "|";
		return text;
	}

	private void startApp(String name) {
		AppDriver.finishPhoneJobs();
		app = Robolectric.buildActivity(SeabattleNCAE.class).create().start().resume().visible().get();
		// The name is set on the new activity's board state before any screen asks for it.
		app.getBoardState().name = name;
		run(100);
	}

	interface Check {
		/**
		 * Declared to throw so that conditions can call JSON methods that throw checked
		 * exceptions.
		 */
		boolean ok() throws Exception;
	}

	private void waitUntil(Check condition) throws Exception {
		// The deadline is wall-clock time, since server threads run in real time.
		long end = System.currentTimeMillis() + 8000;
		while (!condition.ok() && System.currentTimeMillis() < end) {
			run(20);
			// run moves the looper while the sleep gives the server's threads real time to answer.
			Thread.sleep(20);
		}
	}

	/** Runs the clock frame by frame and draws the window, so fades and animations end. */
	private void run(long ms) {
		// One 320 x 480 bitmap serves as the canvas for every frame.
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888));
		// Time runs in whole 20 ms steps, so ms rounds up: 50 gives steps at 0, 20 and 40, which
		// is 60 ms.
		for (long t = 0; t < ms; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			AppDriver.draw(app.getWindow().getDecorView(), canvas);
			// Besides the window, only the latest dialog is drawn, and only while it shows.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				AppDriver.draw(dialog.getWindow().getDecorView(), canvas);
			}
		}
	}

	private String row(ListView list, int i) {
		// Builds a fresh row from the adapter, so the list need not have laid out its children.
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.wrrowPlayer)).getText().toString();
	}

	private void tapIn(Dialog dialog, int id) {
		View v = dialog.findViewById(id);
		// A down and an up at the view's centre reach its touch handling, as a finger would.
		touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
		touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	private void tap(int id) {
		AppDriver.tap(app, id);
	}

	private int state() {
		// The numeric id of the current screen, as the tests' assertEquals calls compare it.
		return app.getStateController().currentStateId();
	}
}
