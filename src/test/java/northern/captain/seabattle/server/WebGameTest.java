package northern.captain.seabattle.server;

import static northern.captain.seabattle.AppDriver.find;
import static northern.captain.seabattle.AppDriver.finishPhoneJobs;
import static northern.captain.seabattle.AppDriver.toasted;
import static northern.captain.seabattle.AppDriver.touch;
import static northern.captain.seabattle.server.StandInServer.profile;

import northern.captain.seabattle.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import northern.captain.seabattle.CommandDispatcher;
import northern.captain.seabattle.PendingMessage;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.Board;
import northern.captain.seabattle.game.FieldLayout;
import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.game.Match;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.game.ShipPlacer;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.SeabattleNCAE;
import northern.captain.tools.MessageCodec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Web games through the stand-in game server (stubs/server/GameServer.java, started here on a free
 * localhost port): the app on one side, the test as the other phone over the same protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class WebGameTest {
	private SeabattleNC app;
	private long sid;
	private JSONObject me;
	private GameSession fleet;
	private GameSession appFleet;
	private int played;
	private int wins;
	private final LinkedBlockingQueue<JSONObject> inbox = new LinkedBlockingQueue<>();
	private volatile boolean done;

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/** The other phone's poll ends with its test. */
	@After
	public void hangUp() {
		done = true;
	}

	@Test
	public void noNetworkStaysOnGameType() throws Exception {
		startApp("Ann");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(R.id.NewBut);
		run(600);
		tap(R.id.playWebMan);
		run(600);
		assertTrue(toasted(app, R.string.remNoInternetConn));
		assertEquals(72, state());
	}

	@Test
	public void webGame() throws Exception {
		pair("Ann");
		// The app misses: its shot reaches the other phone and the turn passes.
		int miss = find(fleet, false);
		fire(miss);
		JSONObject shot = await("shoot");
		assertEquals(miss / 10, shot.getInt("cx"));
		assertEquals(miss % 10, shot.getInt("cy"));
		assertTrue(!match().isMyTurn());
		// The other phone hits, then passes the turn back with yourturn.
		int hit = find(appFleet, true);
		post(new JSONObject().put("type", "shoot").put("cx", hit / 10).put("cy", hit % 10).put("time", shot.getLong("time") + 5));
		waitUntil(() -> match().getSessionA().getCell(hit / 10, hit % 10).hasFlag(8));
		assertTrue(!match().isMyTurn());
		post(new JSONObject().put("type", "yourturn").put("time", shot.getLong("time") + 5));
		waitUntil(() -> match().isMyTurn());
		assertTrue(match().isMyTurn());
		// The Info button is on the screen; its sailor panel shows the other phone's player; remind hurries it.
		View info = app.findViewById(R.id.battleInfoBut);
		int[] at = new int[2];
		info.getLocationInWindow(at);
		assertTrue(info.getHeight() > 0 && at[1] + info.getHeight() <= app.getWindow().getDecorView().getHeight());
		app.findViewById(R.id.battleInfoBut).performClick();
		run(600);
		assertEquals("Bob", ((TextView) app.findViewById(R.id.toppanSailorName)).getText().toString());
		app.findViewById(R.id.toppanHurryBut).performClick();
		assertEquals(2, await("info").getJSONObject("msg").getInt("m"));
		// Chat from the sailor panel: empty text is refused, a line reaches the other phone.
		run(600);
		app.findViewById(R.id.battleInfoBut).performClick();
		run(600);
		app.findViewById(R.id.toppanChatBut).performClick();
		run(1000);
		app.findViewById(R.id.topChatChatBut).performClick();
		assertTrue(toasted(app, R.string.chatEmptyText));
		List<?> chat = CommandDispatcher.getInstance().getMessages();
		int lines = chat.size();
		((EditText) app.findViewById(R.id.topChatText)).setText("hello Bob");
		app.findViewById(R.id.topChatChatBut).performClick();
		assertEquals("hello Bob", MessageCodec.decodeXor(await("chat").getString("msg")));
		post(new JSONObject().put("type", "chat").put("msg", MessageCodec.encodeXor("hi Ann")).put("u", me));
		waitUntil(() -> chat.size() == lines + 2);
		assertEquals("hello Bob", ((PendingMessage) chat.get(lines)).text);
		assertEquals("hi Ann", ((PendingMessage) chat.get(lines + 1)).text);
		// The app sinks the whole fleet: it has won, and fin tells the other phone.
		for (int c = find(match().getSessionB(), true); c >= 0; c = find(match().getSessionB(), true)) {
			fire(c);
			assertNotNull(await("shoot"));
		}
		// fin carries the result and the app's profile, which counts it.
		JSONObject fin = await("fin");
		assertTrue(fin.getBoolean("won"));
		assertEquals(wins + 1, fin.getJSONObject("u").getInt("won"));
		assertEquals(played + 1, fin.getJSONObject("u").getInt("pld"));
		run(1500);
		assertEquals(75, state());
		assertEquals(wins + 1, match().getPlayerA().getProfile().getWins());
		// The top ten, then its online table of web games: what the stand-in returns.
		touch(app.findViewById(R.id.youwonView), MotionEvent.ACTION_DOWN, 5, 5);
		run(600);
		assertEquals(78, state());
		post(new JSONObject().put("type", "topTen").put("rows", new JSONArray().put(new JSONObject().put("type", "opt").put("sc", 9000).put("k", 2).put("u", profile("Zed")))));
		tap(R.id.localScoreBut);
		run(300);
		waitUntil(() -> state() == 80);
		run(300);
		assertEquals(80, state());
		ListView online = (ListView) app.findViewById(R.id.scoreList);
		assertEquals(2, online.getAdapter().getCount());
		assertEquals("Zed", scoreRow(online, 0));
		assertEquals("Ann", scoreRow(online, 1));
		// Its star table: each player with the stars of the profile last sent, Ann's too.
		tap(R.id.andScoreBut);
		run(1500);
		ListView stars = (ListView) app.findViewById(R.id.scoreList);
		waitUntil(() -> stars.getAdapter().getCount() > 0);
		int row = 0;
		while (!scoreRow(stars, row).equals("Ann"))
			row++;
		assertEquals(Integer.toString(match().getPlayerA().getProfile().getScore()),
				((TextView) stars.getAdapter().getView(row, null, stars).findViewById(R.id.scrowScore)).getText().toString());
	}

	/**
	 * The other phone leaves and the app wins; on past 75, the other phone's fin ends the app's last
	 * poll: the app opens no session of its own, so a new client waits and the next one pairs with it.
	 */
	@Test
	public void finishedWebGameOpensNoSession() throws Exception {
		pair("Ann");
		post(new JSONObject().put("type", "info").put("msg", new JSONObject().put("type", "msg").put("m", 5).put("p", new JSONArray())).put("u", me));
		assertTrue(await("fin").getBoolean("won"));
		run(1500);
		assertEquals(75, state());
		touch(app.findViewById(R.id.youwonView), MotionEvent.ACTION_DOWN, 5, 5);
		run(600);
		post(new JSONObject().put("type", "fin").put("won", false).put("u", me));
		waitUntil(() -> ServerConnection.getInstance().getSessionId() != 0);
		assertEquals(0, ServerConnection.getInstance().getSessionId());
		long cid = StandInServer.post(new JSONObject().put("type", "connect").put("u", profile("Cid")).put("player", "Cid")).getLong("sid");
		assertEquals(0, cid % 2);
		assertEquals(cid + 1, StandInServer.post(new JSONObject().put("type", "connect").put("u", profile("Dan")).put("player", "Dan")).getLong("sid"));
	}

	/** The server's penalty (command 15) during a battle: the sailor's stars drop and the battle goes on. */
	@Test
	public void penaltyDuringBattle() throws Exception {
		pair("Ann");
		PlayerProfile ann = match().getPlayerA().getProfile();
		int stars = ann.getScore();
		post(new JSONObject().put("type", "info").put("msg", new JSONObject().put("type", "msg").put("m", 15).put("p", new JSONArray().put("Ann").put(30))).put("u", profile("Ann")));
		waitUntil(() -> ann.getScore() != stars);
		run(1500);
		assertEquals(stars - 30, ann.getScore());
		assertEquals(74, state());
		assertTrue(match().isPlaying());
		fire(find(fleet, false));
		assertNotNull(await("shoot"));
	}

	/** Server messages during a game, then the app surrenders: lost screen here, message 5 and fin there. */
	@Test
	public void surrenderedWebGame() throws Exception {
		pair("Ann");
		int miss = find(fleet, false);
		fire(miss);
		await("shoot");
		// A profile update (mdf) and a pinned chat command arrive.
		post(new JSONObject().put("type", "mdf").put("u", profile("Bob").put("won", 5)));
		post(new JSONObject().put("type", "info").put("msg", new JSONObject().put("type", "msg").put("m", 8).put("p", new JSONArray().put("pinned"))).put("u", me));
		List<?> chat = CommandDispatcher.getInstance().getMessages();
		int lines = chat.size();
		waitUntil(() -> chat.size() > lines);
		assertEquals(5, PlayerRegistry.getInstance().getUser("Bob").getWins());
		assertEquals("pinned", ((PendingMessage) chat.get(lines)).text);
		assertTrue(((PendingMessage) chat.get(lines)).pinned);
		post(new JSONObject().put("type", "info").put("msg", new JSONObject().put("type", "msg").put("m", 12).put("p", new JSONArray())).put("u", me));
		String suspected = app.getString(R.string.userSuspectedMsg).replace("%u", "Bob");
		waitUntil(() -> suspected.equals(AppDriver.toastText()));
		assertEquals(suspected, AppDriver.toastText());
		// Back on the other phone's turn offers surrender.
		app.onBackPressed();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dlgFirstBut) != null);
		Dialog surrender = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.surrenderLbl), ((TextView) surrender.findViewById(R.id.dlgFirstBut)).getText().toString());
		surrender.findViewById(R.id.dlgFirstBut).performClick();
		JSONObject left = await("info").getJSONObject("msg");
		assertEquals(5, left.getInt("m"));
		JSONObject fin = await("fin");
		assertFalse(fin.getBoolean("won"));
		assertTrue(fin.getBoolean("sur"));
		assertEquals(wins, fin.getJSONObject("u").getInt("won"));
		assertEquals(played + 1, fin.getJSONObject("u").getInt("pld"));
		run(1500);
		assertEquals(77, state());
		assertEquals(played + 1, match().getPlayerA().getProfile().getGamesPlayed());
		assertEquals(wins, match().getPlayerA().getProfile().getWins());
	}

	/** 72 → 73 with the web panel → Go → 74 waiting; the other phone pairs, greets and swaps fields. */
	private void pair(String name) throws Exception {
		startApp(name);
		played = PlayerRegistry.getInstance().getOrCreate(name).getGamesPlayed();
		wins = PlayerRegistry.getInstance().getOrCreate(name).getWins();
		tap(R.id.NewBut);
		run(600);
		tap(R.id.playWebMan);
		run(1000);
		assertEquals(73, state());
		tap(R.id.editorAuto);
		run(400);
		tap(R.id.editorGo);
		run(1000);
		assertEquals(74, state());
		waitUntil(() -> ServerConnection.getInstance().getSessionId() != 0);
		assertEquals(0, ServerConnection.getInstance().getSessionId() % 2);
		// The other phone connects and is paired with the waiting app.
		me = profile("Bob");
		JSONObject r = post(new JSONObject().put("type", "connect").put("u", me).put("player", "Bob"));
		sid = r.getLong("sid");
		assertEquals(ServerConnection.getInstance().getSessionId() + 1, sid);
		receiver();
		assertEquals(name, await("greeting").getJSONObject("u").getString("nam"));
		JSONObject fldreq = await("fldreq");
		assertEquals(0, fldreq.getLong("lastshot"));
		assertEquals(3, await("info").getJSONObject("msg").getInt("m"));
		// Greeting and fields: the other phone's fleet comes from the app's own placer.
		fleet = (GameSession) SeabattleNC.createField("phone2", new FieldLayout(app));
		new ShipPlacer((Board) fleet).placeShips();
		post(new JSONObject().put("type", "greeting").put("u", me));
		post(new JSONObject().put("type", "fldinfo").put("json", fleet.toJson()).put("player", "Bob").put("device", "phone2")
				.put("uuuid", "Bob-id").put("lastshot", 0).put("u", me).put("whosturn", false));
		post(new JSONObject().put("type", "fldreq").put("lastshot", 0));
		JSONObject fldinfo = await("fldinfo");
		assertEquals(name, fldinfo.getString("player"));
		run(500);
		assertEquals("Bob", match().getPlayerB().getPlayerName());
		assertTrue(match().isPlaying());
		assertTrue(match().isMyTurn());
		appFleet = (GameSession) SeabattleNC.createField("phone2b", new FieldLayout(app));
		appFleet.fromJson(fldinfo.getJSONObject("json"));
	}

	private static String scoreRow(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.scrowPlayer)).getText().toString();
	}

	private void fire(int cell) {
		AppDriver.fire(app, cell);
		run(20);
	}

	private JSONObject post(JSONObject req) throws Exception {
		if (sid != 0 && !req.has("sid"))
			req.put("sid", sid);
		return StandInServer.post(req);
	}

	/** The other phone's long poll, on its own thread. */
	private void receiver() {
		Thread t = new Thread(() -> {
			long cp = 0;
			try {
				while (!done) {
					JSONObject pack = post(new JSONObject().put("type", "receive").put("lcpnum", cp));
					cp = pack.getLong("cpnum");
					JSONArray ar = pack.getJSONArray("ar");
					for (int i = 0; i < ar.length(); i++)
						inbox.add(ar.getJSONObject(i));
				}
			} catch (Exception e) {
				// the stand-in has stopped
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** The next message of this type the other phone gets, within a few seconds; the app's clock stands still. */
	private JSONObject await(String type) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			JSONObject m = inbox.poll(20, TimeUnit.MILLISECONDS);
			if (m != null && m.getString("type").equals(type))
				return m;
		}
		return null;
	}

	private Match match() {
		return app.getBoardState().controller;
	}

	private void startApp(String name) {
		finishPhoneJobs();
		app = Robolectric.buildActivity(SeabattleNCAE.class).create().start().resume().visible().get();
		app.getBoardState().name = name;
		run(100);
	}

	private void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 8000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			run(20);
			Thread.sleep(20);
		}
	}

	/** Runs the clock frame by frame and draws the window, so fades and animations end. */
	private void run(long ms) {
		AppDriver.run(app, ms, 20);
	}

	private void tap(int id) {
		AppDriver.tap(app, id);
	}

	private int state() {
		return app.getStateController().currentStateId();
	}
}
