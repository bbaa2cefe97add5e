/*
 * Handles the Cancel button by fading out the profile page's layout, then running CancelTask,
 * which sends the same key 6 as a successful save.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

final class ProfileCancelClickListener implements View.OnClickListener{
	final SailorProfilePage outer;
	ProfileCancelClickListener(SailorProfilePage sailorProfilePage) {
		this.outer=sailorProfilePage;
	}
	@Override
	public final void onClick(View v) {
		outer.fadeOutGroupThen(outer.layout, new CancelTask(this));
	}
}
