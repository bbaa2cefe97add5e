package northern.captain.seabattle.pro.webrival;

import android.view.View;

	/**
	 * Click listener for the start button. It keeps the main layout and, on a click, fades that
	 * layout out. When the fade ends, it runs a PlayerStartRunnable with the clicked view.
	 */
	final class PlayerStartClickListener implements android.view.View.OnClickListener {
		private final View mainLayout;
		final PlayerStartScreen outer;

		PlayerStartClickListener(PlayerStartScreen playerStartScreen, View view) {
			outer = playerStartScreen;
			mainLayout = view;
			
		}

		@Override
		public final void onClick(View v) {
			outer.fadeOutThen(mainLayout, new PlayerStartRunnable(this, v));
		}
	}
