/*
 * Click handler for the PIN display dialog's OK button; it dismisses the dialog it was given.
 */
package northern.captain.seabattle.pro;

import android.view.View;

final class PinDialogDismissListener implements View.OnClickListener {
	final PinDialog	dialog;

	PinDialogDismissListener(PinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
