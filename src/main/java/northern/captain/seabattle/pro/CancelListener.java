/*
 * Click handler that cancels the two-button dialog it was built with; onClick reads only the
 * dialog, not the stored chooser.
 */
package northern.captain.seabattle.pro;

import android.view.View;

import northern.captain.tools.TwoButtonDialog;

final class CancelListener implements View.OnClickListener {
	final PlayerChooserDialog	chooser;
	private final TwoButtonDialog dialog;

	CancelListener(PlayerChooserDialog chooser, TwoButtonDialog dialog) {
		this.chooser = chooser;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.cancel();
	}
}
