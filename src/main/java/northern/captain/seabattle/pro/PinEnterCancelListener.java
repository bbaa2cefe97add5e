/*
 * Click handler for the PIN entry dialog's Cancel button; it dismisses the dialog without reading
 * input or calling the listener.
 */
package northern.captain.seabattle.pro;

import android.view.View;

final class PinEnterCancelListener implements View.OnClickListener {
	final PinEnterDialog	dialog;

	PinEnterCancelListener(PinEnterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
