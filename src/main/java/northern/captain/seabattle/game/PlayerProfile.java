/*
 * Local player profile built on the model profile. Both constructors fill in the locale and the
 * raw time-zone offset in minutes; the name-only one also records the device model and a local
 * account type. The rank helpers turn getRank into a localized title and show the score still
 * needed for the next threshold. fromJson replaces a stored location of "--" or time zone of 1440
 * with the current device values.
 */
package northern.captain.seabattle.game;

import android.os.Build;

import java.util.TimeZone;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;

import org.json.JSONObject;

public class PlayerProfile extends northern.captain.seabattle.model.PlayerProfile {

	/**
	 * describeRank reads index getRank() + 1 only for ranks below 7, so entries 1 to 7 are used;
	 * e.g. rank 2 with score 60 shows "60 (Up 40)".
	 */
	private static int[] RANK_THRESHOLDS = {10, 10, 50, 100, 200, 500, 1000, 3000, 30000};

    /**
     * Eight titles, so getRankName accepts levels 0 to 7 only; any other level throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] RANK_TITLES = {R.string.rankSailor, R.string.rankLieutenant,
            R.string.rankLieutenantCommander, R.string.rankCommander, R.string.rankCaptain,
            R.string.rankRearAdmiral, R.string.rankAdmiral, R.string.rankFleetAdmiral};

	public static String getRankName(int level) {
        SeabattleNC app = SeabattleNC.instance();
		return app.getResources().getString(RANK_TITLES[level]);
	}

    public PlayerProfile(String name) {
        super(name);
        device = Build.MODEL;
        accountType = Match.ACCOUNT_LOCAL;

        initDefaults();
    }

    /**
     * Unlike the name-only constructor, device and accountType are left as the superclass sets
     * them.
     */
    public PlayerProfile(String name, String pin, String email) {
        super(name, pin, email);

        initDefaults();
    }

    private void initDefaults() {
        location = SeabattleNC.instance().locale;
        // getRawOffset is in milliseconds without daylight saving; dividing by 60000 gives
        // minutes, e.g. 10800000 becomes 180.
        timeZone = TimeZone.getDefault().getRawOffset()/60000;
    }

	public final String getRankTitle() {
		return getRankName(getRank());
	}

	public final String describeRank() {
		StringBuilder builder = new StringBuilder(Integer.toString(getScore()));
		// Ranks 7 and above get no "Up" part.
		if (getRank() < 7) {
			builder.append(" (Up ").append(RANK_THRESHOLDS[getRank() + 1] - getScore()).append(")");
		}
		return builder.toString();
	}

	@Override
	public final void fromJson(JSONObject data) {
		super.fromJson(data);
		if (location.equals("--")) {
			location = SeabattleNC.instance().locale;
		}
		if (timeZone == 1440) {
			timeZone = TimeZone.getDefault().getRawOffset()/60000;
		}
	}
}
