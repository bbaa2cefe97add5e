/*
 * Stand-in for the ad service's full-screen effect (an outside ad SDK, not part of this project).
 * It shows no ad: show() only logs that an ad slot was reached.
 */
package northern.captain.seabattle.ui;

import android.app.Activity;
import android.util.Log;

public class GameEffects {
	private Activity activity;
	private boolean prepared;

	public void attach(Activity activity) {
		this.activity = activity;
	}

	public void prepare() {
		this.prepared = this.activity != null;
	}

	public void show() {
		if (this.prepared) {
			Log.i("GameEffects", "ad slot reached (stand-in, no ad shown)");
			this.prepared = false;
		}
	}
}
