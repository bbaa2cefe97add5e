package northern.captain.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * A market (or web) link, opened with a view intent. The shared instance keeps the link the
 * server last gave across restarts.
 */
public final class MarketLink implements Persistable {
	public static final String DEFAULT_LINK = "market://details?id=northern.captain.seabattle.pro";
	private static final MarketLink instance = new MarketLink();
	private String link;

	public MarketLink() {
		this(DEFAULT_LINK);
	}

	public MarketLink(String link) {
		this.link = link;
	}

	public static MarketLink getInstance() {
		return instance;
	}

	public final void setMarketLink(String link) {
		this.link = link;
	}

	public final void openMarket(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.link)));
	}

	@Override
	public final void save(SettingsStore store) {
		store.putString("marketLink", this.link);
	}

	@Override
	public final void load(SettingsStore store) {
		this.link = store.getString("marketLink", this.link);
	}
}
