/*
 * Sailor picture click: fades out the main layout, and once that ends SailorRunnable sends key 13.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class SailorClickListener implements View.OnClickListener {
	final GameTypeScreen screen;

	SailorClickListener(GameTypeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		this.screen.fadeOutGroupThen(this.screen.mainLayout, new SailorRunnable(this));
	}
}
