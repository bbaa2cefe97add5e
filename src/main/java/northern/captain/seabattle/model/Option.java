package northern.captain.seabattle.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A player's tally for one match and a row of the top ten: score, time spent in seconds, game kind
 * and the player it belongs to. update adds points; clear adds the time since the clock was last
 * started to time and restarts it.
 */
public final class Option implements JsonMessage {
	private int score = 0;
	private long started = System.currentTimeMillis();
	public long time = 0;
	public int bonus = 0;
	public int protocolVersion = 0;
	public int playerId = 0;
	public int kind = 0;
	public int stars = 0;
	public int moves = 0;
	public PlayerProfile player;
	public PlayerProfile opponent;

	public final int getScore() {
		return this.score;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void update(int points) {
		this.score += points;
	}

	public final void addBonus(int points) {
		this.bonus += points;
		this.score += points;
	}

	/**
	 * Restarts the clock; score and time are kept, so a resumed game goes on from them.
	 */
	public final void reset() {
		this.started = System.currentTimeMillis();
	}

	public final void clear() {
		long now = System.currentTimeMillis();
		this.time += (now - this.started) / 1000;
		this.started = now;
	}

	public final void setPlayer(PlayerProfile player) {
		this.player = player;
	}

	public final void setOpponent(PlayerProfile opponent) {
		this.opponent = opponent;
	}

	public final void setMoves(int moves) {
		this.moves = moves;
	}

	public final void setSlot(int slot) {
		this.stars = slot;
	}

	public final void setKind(int kind) {
		this.kind = kind;
	}

	public final String getTimeText() {
		long seconds = this.time % 60;
		return (this.time / 60) + (seconds < 10 ? ":0" : ":") + seconds;
	}

	@Override
	public final JSONObject toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("type", "opt");
			jo.put("sc", this.score);
			jo.put("tm", this.time);
			jo.put("bn", this.bonus);
			jo.put("pv", this.protocolVersion);
			jo.put("pid", this.playerId);
			jo.put("k", this.kind);
			jo.put("s", this.stars);
			jo.put("mv", this.moves);
			if (this.player != null) {
				jo.put("u", this.player.toJson());
				jo.put("at", this.player.accountType);
			}
			if (this.opponent != null) jo.put("o", this.opponent.toJson());
		} catch (JSONException je) {
		}
		return jo;
	}

	@Override
	public final void fromJson(JSONObject jo) {
		try {
			if (!"opt".equals(jo.getString("type"))) return;
			this.score = jo.getInt("sc");
			this.time = jo.optLong("tm", 0);
			this.bonus = jo.optInt("bn", 0);
			this.protocolVersion = jo.optInt("pv", 0);
			this.playerId = jo.optInt("pid", 0);
			this.kind = jo.optInt("k", 0);
			this.stars = jo.optInt("s", 0);
			this.moves = jo.optInt("mv", 0);
			if (jo.has("u")) {
				this.player = new PlayerProfile("");
				this.player.fromJson(jo.getJSONObject("u"));
				this.player.accountType = jo.optString("at", "");
			}
			if (jo.has("o")) {
				this.opponent = new PlayerProfile("");
				this.opponent.fromJson(jo.getJSONObject("o"));
			}
		} catch (JSONException je) {
		}
	}
}
