/*
 * Click handler that dismisses the InfoDialog it was built with, whatever view was clicked.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final InfoDialog dialog;

	DismissClickListener(InfoDialog infoDialog) {
		this.dialog = infoDialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
