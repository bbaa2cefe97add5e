package northern.captain.seabattle.pro;

import android.view.View;

/**
 * Go button of the level dialog: closes it, then runs the dismiss callback if one is set.
 */
final class ChooseLevelGoListener implements View.OnClickListener {
	final ChooseLevelDialog dialog;

	ChooseLevelGoListener(ChooseLevelDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (dialog.dismissCallback != null)
			dialog.dismissCallback.run();
	}
}
