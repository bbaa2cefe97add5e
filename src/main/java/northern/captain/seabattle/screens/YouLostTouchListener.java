package northern.captain.seabattle.screens;

import android.view.MotionEvent;
import android.view.View;

final class YouLostTouchListener implements View.OnTouchListener {

	final YouLostScreen owner;
	/**
	 * Set after the first handled touch, so later touches are only consumed.
	 */
	boolean touched;

	YouLostTouchListener(YouLostScreen owner) {
		this.owner = owner;
		touched = false;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		if (!touched) {
			owner.startConnection();
			owner.context.flags = 128;
			owner.context.state = null;
			// A new rank other than -1 sets both score screens' mode (game mode 0 gives 0, any
			// other gives 1) and sends key 5; otherwise, or without a controller, key 6.
			if (owner.context.controller != null && owner.context.controller.getTopTen().getPlace() != -1) {

				int scoreMode = owner.context.controller.getGameType() == 0 ? 0 : 1;
				((TopTenScreen) owner.host.getScreen(78))
						.setScoreMode(scoreMode);

				scoreMode = owner.context.controller.getGameType() == 0 ? 0 : 1;
				((TopTenScreen) owner.host.getScreen(80))
						.setScoreMode(scoreMode);
				owner.host.handleKey(5);
			} else {
				owner.host.handleKey(6);
			}
			touched = true;
		}
		// The touch is always consumed.
		return true;
	}
}
