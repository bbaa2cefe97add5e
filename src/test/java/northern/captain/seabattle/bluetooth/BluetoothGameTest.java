package northern.captain.seabattle.bluetooth;

import static northern.captain.seabattle.AppDriver.count;
import static northern.captain.seabattle.AppDriver.find;
import static northern.captain.seabattle.AppDriver.finishPhoneJobs;
import static northern.captain.seabattle.AppDriver.toastText;

import northern.captain.seabattle.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import northern.captain.seabattle.AbstractSprite;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.game.Match;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.SeabattleNCAE;
import northern.captain.tools.MessageCodec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A game over Bluetooth. Robolectric's Bluetooth shadows are the device; the other phone is played
 * here, by reading what the app writes to the socket and feeding the socket's input.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothGameTest {
	private SeabattleNC app;
	private BluetoothAdapter adapter;
	private BluetoothDevice bonded, found;
	private OutputStream feeder;
	private final LinkedBlockingQueue<JSONObject> sent = new LinkedBlockingQueue<JSONObject>();

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(Bluetooth.class, "state", new ConnectionInfo());
		ReflectionHelpers.setStaticField(AbstractSprite.class, "lastFrameTime", 0L);
		finishPhoneJobs();
		app = Robolectric.buildActivity(SeabattleNCAE.class).create().start().resume().visible().get();
		run(100);
		adapter = BluetoothAdapter.getDefaultAdapter();
		bonded = adapter.getRemoteDevice("00:11:22:33:44:55");
		found = adapter.getRemoteDevice("00:11:22:33:44:66");
		shadowOf(bonded).setName("Bob's phone");
		shadowOf(found).setName("Cid's phone");
		shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));
		shadowOf(adapter).setEnabled(true);
		app.getBoardState().name = "Ann";
		tap(R.id.NewBut);
		run(600);
		assertEquals(72, state());
	}

	@After
	public void tearDown() {
		if (Bluetooth.getState().connection != null)
			Bluetooth.getState().connection.shutdown();
	}

	/** Bluetooth off: asked to turn it on; the search lists bonded and found devices; cancel; then connect by a tap. */
	@Test
	public void searchAndConnect() throws Exception {
		shadowOf(adapter).setEnabled(false);
		tap(R.id.playBTMan);
		run(400);
		IntentForResult enable = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
		shadowOf(adapter).setEnabled(true);
		shadowOf(app).receiveResult(enable.intent, Activity.RESULT_OK, null);
		IntentForResult search = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(DeviceSearchActivity.class.getName(), search.intent.getComponent().getClassName());
		ActivityController<DeviceSearchActivity> c = Robolectric.buildActivity(DeviceSearchActivity.class, search.intent).setup();
		DeviceSearchActivity dsa = c.get();
		dsa.findViewById(R.id.btScanBut).performClick();
		assertTrue(adapter.isDiscovering());
		dsa.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		idle();
		ListView list = (ListView) dsa.findViewById(R.id.newDevList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Cid's phone", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.btNameText)).getText().toString());
		waitUntil(() -> dsa.serverSocket != null);
		assertNotNull("listens for an incoming game", dsa.serverSocket);
		dsa.findViewById(R.id.btCancelBut).performClick();
		assertTrue(dsa.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dsa).getResultCode());
		c.pause().stop().destroy();
		shadowOf(app).receiveResult(search.intent, Activity.RESULT_CANCELED, null);
		run(300);
		assertEquals(72, state());
		assertEquals(app.getString(R.string.btInitFailed), toastText());
		// Again, Bluetooth is on now: a tap on the found device connects.
		connect(false);
		assertEquals(found, Bluetooth.getState().device);
		assertTrue("the side that started later serves", Bluetooth.getState().isPrimary);
		assertEquals(244, DeviceSearchActivity.protocolVersion);
	}

	/** An incoming game: the fields, a shot each way, chat both ways, and the app sinks the other fleet: won. */
	@Test
	public void shotsEachWayChatAndWon() throws Exception {
		connect(true);
		Match m = toBattle(true);
		int wins = m.getPlayerA().getProfile().getWins();
		GameSession enemy = m.getSessionB(), mine = m.getSessionA();
		int hit = find(enemy, true);
		fire(hit);
		assertEquals(hit / 10, next("shoot").getInt("cx"));
		assertTrue("a hit keeps the turn", m.isMyTurn());
		int miss = find(enemy, false);
		fire(miss);
		JSONObject shot = next("shoot");
		assertEquals(miss % 10, shot.getInt("cy"));
		assertFalse("a miss passes the turn", m.isMyTurn());
		// The other phone fires back: a hit keeps its turn, a miss gives the turn back.
		int mineHit = find(mine, true), mineMiss = find(mine, false);
		write(shot(mineHit, shot.getLong("time") + 5), true);
		waitUntil(() -> mine.getCell(mineHit / 10, mineHit % 10).hasFlag(8));
		assertTrue(mine.getCell(mineHit / 10, mineHit % 10).hasFlag(8));
		assertFalse(m.isMyTurn());
		write(shot(mineMiss, shot.getLong("time") + 10), true);
		waitUntil(m::isMyTurn);
		assertTrue(mine.getCell(mineMiss / 10, mineMiss % 10).hasFlag(8));
		assertTrue(m.isMyTurn());
		// Chat: Bob's line shows and opens the chat panel; Ann's answer goes out.
		write(new JSONObject().put("type", "chat").put("msg", MessageCodec.encodeXor("Hello Ann")).put("u", new PlayerProfile("Bob").toJson()), true);
		waitUntil(() -> app.findViewById(R.id.topChatText) != null);
		run(600);
		assertEquals("Bob: Hello Ann ", texts(ShadowToast.getLatestToast().getView()));
		((TextView) app.findViewById(R.id.topChatText)).setText("Hi Bob");
		app.findViewById(R.id.topChatChatBut).performClick();
		assertEquals("Hi Bob", MessageCodec.decodeXor(next("chat").getString("msg")));
		app.findViewById(R.id.topChatCloseBut).performClick();
		run(600);
		while (state() == 74 && (hit = find(enemy, true)) >= 0)
			fire(hit);
		settle(75);
		JSONObject fin = next("fin");
		assertTrue(fin.getBoolean("won"));
		assertEquals(wins + 1, m.getPlayerA().getProfile().getWins());
	}

	/**
	 * A game the app serves, surrenders and loses; back on 72 Bluetooth play offers the same opponent, which
	 * greets again over the same socket, or a new one, which opens the search; once a new game connects, the
	 * dropped connector's threads end.
	 */
	@Test
	public void lostThenContinueWithSameOpponent() throws Exception {
		connect(false);
		// The serving side fires first, whatever the other phone's field info says.
		Match m = toBattle(false);
		int wins = m.getPlayerA().getProfile().getWins(), games = m.getPlayerA().getProfile().getGamesPlayed();
		fire(find(m.getSessionB(), false));
		next("shoot");
		// Back on the other phone's turn asks to surrender; confirmed, message 5 "self" goes out and the game is lost.
		app.onBackPressed();
		run(300);
		Dialog surrender = twoButtons();
		assertEquals(app.getString(R.string.willSurrender), ((TextView) surrender.findViewById(R.id.dlgText)).getText().toString());
		surrender.findViewById(R.id.dlgFirstBut).performClick();
		JSONObject info = next("info").getJSONObject("msg");
		assertEquals(5, info.getInt("m"));
		assertEquals("self", info.getJSONArray("p").getString(0));
		settle(77);
		JSONObject fin = next("fin");
		assertFalse(fin.getBoolean("won"));
		assertTrue("ended by a surrender", fin.getBoolean("sur"));
		assertEquals(wins, m.getPlayerA().getProfile().getWins());
		assertEquals(games + 1, m.getPlayerA().getProfile().getGamesPlayed());
		for (int i = 0; i < 4 && state() != 72; i++) {
			app.onBackPressed();
			run(800);
			if (state() == 71) {
				tap(R.id.NewBut);
				run(600);
			}
		}
		assertEquals(72, state());
		tap(R.id.playBTMan);
		run(400);
		Dialog dialog = twoButtons();
		assertTrue(((TextView) dialog.findViewById(R.id.dlgText)).getText().toString().endsWith("Cid's phone"));
		dialog.findViewById(R.id.dlgFirstBut).performClick();
		run(300);
		next("greeting");
		write(new JSONObject().put("type", "greeting").put("u", new PlayerProfile("Bob").toJson()).put("v", 244), true);
		settle(73);
		app.onBackPressed();
		run(800);
		assertEquals(72, state());
		tap(R.id.playBTMan);
		run(400);
		BluetoothConnector old = Bluetooth.getState().connection;
		twoButtons().findViewById(R.id.dlgSecondBut).performClick();
		run(300);
		assertEquals("the old session is dropped", null, Bluetooth.getState().connection);
		assertEquals(DeviceSearchActivity.class.getName(), shadowOf(app).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// The other phone closes its end too.
		feeder.close();
		connect(true);
		waitUntil(() -> !old.readThread.isAlive());
		assertFalse("the dropped connector is shut down", old.readThread.isAlive());
	}

	/** Back on the app's own turn surrenders and leaves to the menu; the surrender still reaches the other phone. */
	@Test
	public void backOnOwnTurnSurrenders() throws Exception {
		connect(true);
		toBattle(true);
		app.onBackPressed();
		settle(71);
		JSONObject info = next("info").getJSONObject("msg");
		assertEquals(5, info.getInt("m"));
		assertEquals("self", info.getJSONArray("p").getString(0));
	}

	/** The other phone surrenders (message 5): the app has won, and its fin says so. */
	@Test
	public void otherPhoneSurrenders() throws Exception {
		connect(true);
		Match m = toBattle(true);
		int wins = m.getPlayerA().getProfile().getWins();
		write(new JSONObject().put("type", "info").put("msg", new JSONObject().put("type", "msg").put("m", 5)
				.put("p", new org.json.JSONArray().put("self"))).put("u", new PlayerProfile("Bob").toJson()), true);
		settle(75);
		JSONObject fin = next("fin");
		assertTrue(fin.getBoolean("won"));
		assertTrue(fin.getBoolean("sur"));
		assertEquals(wins + 1, m.getPlayerA().getProfile().getWins());
	}

	/** Bluetooth turned off mid-game: the stream ends, the app says so and goes back to the menu. */
	@Test
	public void connectionLost() throws Exception {
		connect(true);
		toBattle(true);
		shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
		feeder.close();
		settle(71);
		assertEquals(app.getString(R.string.btTurnedOff), toastText());
		assertEquals(null, Bluetooth.getState().socket);
	}

	/** The stream ends with Bluetooth on: the session is dropped, the battle says it waits for data and stays. */
	@Test
	public void connectionDroppedWaits() throws Exception {
		connect(true);
		toBattle(true);
		feeder.close();
		waitUntil(() -> Bluetooth.getState().connection == null);
		run(300);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(shadowOf(progress).getMessage().toString().contains(app.getString(R.string.remWaitForDataInit)));
		assertEquals(74, state());
	}

	/** From the editor to the battle: the fields are exchanged; {@code mine}: the app fires first. */
	private Match toBattle(boolean mine) throws Exception {
		tap(R.id.editorAuto);
		run(400);
		tap(R.id.editorGo);
		run(1500);
		assertEquals(74, state());
		next("fldreq");
		write(new JSONObject().put("type", "fldreq").put("lastshot", 0), true);
		JSONObject field = next("fldinfo");
		// The other phone's fleet here is a copy of the app's.
		write(new JSONObject().put("type", "fldinfo").put("json", field.getJSONObject("json")).put("lastshot", 0).put("whosturn", mine)
				.put("u", new PlayerProfile("Bob").toJson()), true);
		Match m = app.getBoardState().controller;
		waitUntil(() -> count(m.getSessionB(), 2) == 20);
		run(500);
		assertTrue(m.isPlaying());
		assertEquals(mine || Bluetooth.getState().isPrimary, m.isMyTurn());
		assertEquals("Bob", m.getPlayerB().getPlayerName());
		assertEquals(20, count(m.getSessionB(), 2));
		return m;
	}

	private static JSONObject shot(int cell, long time) throws Exception {
		return new JSONObject().put("type", "shoot").put("cx", cell / 10).put("cy", cell % 10).put("time", time);
	}

	/**
	 * From 72 through the search screen to a connected game: the handshake (tap on the found device,
	 * or an incoming connection when {@code incoming}), the greetings, and the editor 73.
	 */
	private void connect(boolean incoming) throws Exception {
		tap(R.id.playBTMan);
		run(400);
		IntentForResult search = shadowOf(app).getNextStartedActivityForResult();
		ActivityController<DeviceSearchActivity> c = Robolectric.buildActivity(DeviceSearchActivity.class, search.intent).setup();
		DeviceSearchActivity dsa = c.get();
		BluetoothSocket socket;
		long peerTime;
		if (incoming) {
			waitUntil(() -> dsa.serverSocket != null);
			socket = shadowOf(dsa.serverSocket).deviceConnected(bonded);
			peerTime = 0;
		} else {
			dsa.findViewById(R.id.btScanBut).performClick();
			dsa.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
			idle();
			shadowOf((ListView) dsa.findViewById(R.id.newDevList)).performItemClick(1);
			socket = found.createRfcommSocketToServiceRecord(Match.serviceUuid);
			// The shadow's client socket knows no remote device; a real one knows the device it connected to.
			ReflectionHelpers.setField(socket, "mDevice", found);
			peerTime = Long.MAX_VALUE / 2;
		}
		peer(socket);
		JSONObject hello = next("handshake");
		assertEquals(244, hello.getInt("v"));
		assertFalse("the first message goes out unframed", hello.getBoolean("framed"));
		write(new JSONObject().put("type", "handshake").put("handshake", peerTime).put("v", 244), false);
		assertTrue("the peer's v above 41 frames what follows", next("end").getBoolean("framed"));
		write(new JSONObject().put("type", "end"), true);
		waitUntil(dsa::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(dsa).getResultCode());
		Intent result = shadowOf(dsa).getResultIntent();
		assertEquals(incoming ? bonded : found, result.getParcelableExtra("northern.captain.bluetooth.device"));
		assertEquals(!incoming, result.getBooleanExtra("northern.captain.bluetooth.isServer", incoming));
		c.pause().stop().destroy();
		shadowOf(app).receiveResult(search.intent, Activity.RESULT_OK, result);
		idle();
		assertEquals("Ann", next("greeting").getJSONObject("u").getString("nam"));
		write(new JSONObject().put("type", "greeting").put("u", new PlayerProfile("Bob").toJson()).put("v", 244), true);
		settle(73);
	}

	private void fire(int cell) {
		AppDriver.fire(app, cell);
		run(20);
	}

	/** Starts the other phone's side on the socket: a thread collects every message the app writes, noting its framing. */
	private void peer(BluetoothSocket socket) {
		feeder = shadowOf(socket).getInputStreamFeeder();
		final InputStream sink = shadowOf(socket).getOutputStreamSink();
		Thread reader = new Thread(() -> {
			while (true) {
				try {
					int lo = sink.read(), hi = sink.read();
					boolean framed = lo == 0xBB && hi == 0xBE;
					if (framed) {
						lo = sink.read();
						hi = sink.read();
					}
					byte[] b = new byte[lo | hi << 8];
					for (int p = 0; p < b.length; )
						p += sink.read(b, p, b.length - p);
					sent.add(new JSONObject(new String(b, "UTF-8")).put("framed", framed));
				} catch (IOException e) {
					try { Thread.sleep(50); } catch (InterruptedException x) { return; }
				} catch (Exception e) {
					return;
				}
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** The next message of the given type the app wrote, skipping others; a few seconds at most. */
	private JSONObject next(String type) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			idle();
			JSONObject o = sent.poll(20, TimeUnit.MILLISECONDS);
			if (o != null && o.getString("type").equals(type))
				return o;
		}
		throw new AssertionError("no " + type);
	}

	/** Feeds one message to the app, framed as after the handshake; a dead reader end is retried. */
	private void write(JSONObject o, boolean framed) throws Exception {
		byte[] b = o.toString().getBytes("UTF-8");
		byte[] f = new byte[b.length + (framed ? 4 : 2)];
		int i = 0;
		if (framed) {
			f[i++] = (byte) 0xBB;
			f[i++] = (byte) 0xBE;
		}
		f[i++] = (byte) b.length;
		f[i++] = (byte) (b.length >> 8);
		System.arraycopy(b, 0, f, i, b.length);
		for (int tries = 0; ; tries++) {
			try {
				feeder.write(f);
				feeder.flush();
				return;
			} catch (IOException e) {
				if (tries > 50)
					throw e;
				Thread.sleep(50);
			}
		}
	}

	private void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 8000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		idle();
	}

	/** The two-button dialog showing (info dialogs of the game's messages may show above it). */
	private static Dialog twoButtons() {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.dlgSecondBut) != null)
				return shown.get(i);
		throw new AssertionError("no two-button dialog");
	}

	/** Runs the screens until the app shows the given screen; a few seconds at most. */
	private void settle(int screen) throws InterruptedException {
		long end = System.currentTimeMillis() + 8000;
		while (state() != screen && System.currentTimeMillis() < end) {
			run(80);
			Thread.sleep(20);
		}
		run(400);
		assertEquals(screen, state());
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the clock run and draws the window each frame, so the screens' animations end. */
	private void run(long ms) {
		AppDriver.run(app, ms, 40);
	}

	private void tap(int id) {
		AppDriver.tap(app, id);
	}

	private static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		String s = "";
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				s += texts(((android.view.ViewGroup) v).getChildAt(i));
		return s;
	}

	private int state() {
		return app.getStateController().currentStateId();
	}
}
