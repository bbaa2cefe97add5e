/*
 * Runs after the start screen has faded out. It sets the shared flags from the clicked slider and
 * sends key 7.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

import northern.captain.tools.Slider;

final class PlayerStartRunnable implements Runnable {
	final PlayerStartClickListener outer;
	private final View clickedView;

	/**
	 * @param playerStartClickListener the outer
	 */
	PlayerStartRunnable(PlayerStartClickListener playerStartClickListener, View view) {
		outer = playerStartClickListener;		
		clickedView = view;
	}

	@Override
	public final void run() {
		// The clicked view must be a Slider or the cast throws. A value of 2 gives flags 4, and
		// any other value gives 12.
		outer.outer.context.flags = ((Slider)clickedView).getValue() == 2 ? 4 : 12;
		outer.outer.host.handleKey(7);
	}
}
