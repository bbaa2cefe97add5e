package northern.captain.seabattle.pro.webrival;

import android.view.View;

	/**
	 * Fades out the main layout, then runs PlayerStartRunnable with the clicked view.
	 */
	final class PlayerStartClickListener implements android.view.View.OnClickListener {
		private final View mainLayout;
		final PlayerStartScreen outer;

		PlayerStartClickListener(PlayerStartScreen endScreenAI, View view) {
			outer = endScreenAI;
			mainLayout = view;
			
		}

		@Override
		public final void onClick(View v) {
			outer.fadeOutThen(mainLayout, new PlayerStartRunnable(this, v));
		}
	}
