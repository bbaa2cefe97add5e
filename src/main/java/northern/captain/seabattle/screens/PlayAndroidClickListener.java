package northern.captain.seabattle.screens;

import android.view.View;

final class PlayAndroidClickListener implements View.OnClickListener {
	final GameTypeScreen screen;

	PlayAndroidClickListener(GameTypeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		// Without a player name, this skips the fade-out and calls handleKey(12) at once.
		if (this.screen.hasPlayerName()) {
			this.screen.fadeOutGroupThen(this.screen.mainLayout, new PlayAndroidRunnable(this));
		} else {
			this.screen.host.handleKey(12);
		}
	}
}
