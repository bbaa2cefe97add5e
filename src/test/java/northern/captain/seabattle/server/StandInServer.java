package northern.captain.seabattle.server;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** The stand-in game server (stubs/server/GameServer.java) for the web tests, and the other phone's requests to it. */
public final class StandInServer {
	private static String base;

	private StandInServer() {
	}

	/**
	 * One stand-in for the whole run (the app reads the server setting once), stopped when the JVM
	 * ends; a seabattle.server set from outside points at a stand-in already running.
	 */
	public static void start() throws Exception {
		if (System.getProperty("seabattle.server") == null) {
			Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/GameServer.java", "0")
					.redirectErrorStream(true).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			assertTrue(line, line.startsWith("GameServer stand-in on "));
			System.setProperty("seabattle.server", line.substring(line.indexOf("http")));
		}
		base = System.getProperty("seabattle.server");
	}

	/** A sailor's profile as the other phone sends it. */
	public static JSONObject profile(String name) throws JSONException {
		return new JSONObject().put("nam", name).put("dev", "phone2").put("id", name + "-id").put("ut", 0)
				.put("rk", 0).put("st", 0).put("won", 0).put("pld", 0);
	}

	/** The other phone's request, posted under its type; the stand-in's answer. */
	public static JSONObject post(JSONObject req) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + req.getString("type")).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(req.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
