/*
 * Handles the profile page's OK button by fading out its main layout and only then running
 * SaveTask, which checks and applies the typed name.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

final class OkClickListener implements View.OnClickListener{
	final SailorProfilePage outer;

	OkClickListener(SailorProfilePage sailorProfilePage) {
		this.outer=sailorProfilePage;
	}

	@Override
	public final void onClick(View v) {
		outer.fadeOutGroupThen(outer.layout, new SaveTask(this));
	}
}
