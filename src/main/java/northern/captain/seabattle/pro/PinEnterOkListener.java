/*
 * Handles OK in the PIN entry dialog: it reads the edit field, parses it into the dialog's
 * pinCode, and on a non-zero result dismisses the dialog and passes the code to its listener.
 */
package northern.captain.seabattle.pro;

import android.view.View;
import android.widget.EditText;

final class PinEnterOkListener implements View.OnClickListener {
	final PinEnterDialog	dialog;

	PinEnterOkListener(PinEnterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		EditText edit = (EditText)this.dialog.findViewById(R.id.pinEnterdlgEdit);
		String value = edit.getText().toString();
		// Empty input, a parsed 0, non-digits or values past Integer.MAX_VALUE leave the dialog
		// open.
		if( value.length() != 0 ) {
			try {
				// A failed parse keeps the previous pinCode, while a successful one overwrites it
				// even with 0; negative values such as -5 pass the non-zero check.
				this.dialog.pinCode = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				return;
			}
			if( this.dialog.pinCode != 0 ) {
				this.dialog.dismiss();

				if( this.dialog.listener != null )
					this.dialog.listener.onPinEntered(this.dialog.pinCode);
			}
				
		}
	}
}
