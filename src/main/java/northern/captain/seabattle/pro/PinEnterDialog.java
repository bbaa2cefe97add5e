/*
 * Dialog that asks the user to type a PIN, reusing PinDialog's app and pinCode fields with its own
 * layout. onCreate styles the labels and attaches the OK and Cancel handlers. The OK handler
 * parses the input into pinCode and passes it to the listener set through setListener. The
 * listener is read at click time, so it can be set before or after the dialog is shown.
 */
package northern.captain.seabattle.pro;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import northern.captain.seabattle.SeabattleNC;

public final class PinEnterDialog extends PinDialog {
	/**
	 * Called once a non-zero code is accepted; if it stays null, OK only closes the dialog.
	 */
	PinListener	listener;
	
	public PinEnterDialog(SeabattleNC app) {
		// pinCode starts at 0, which the OK handler treats as no code.
		super(app, 0);
	}

	public final void setListener(PinListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		// Replaces PinDialog's onCreate without calling it, so the title feature is requested here
		// as well, before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.pincode_enter_dialog);
		TextView text = (TextView) this.findViewById(R.id.pinEnterdlgTitle);
		text.setTypeface(app.mainTypeface);

		text = (TextView) this.findViewById(R.id.pinEnterdlgText01);
		text.setTypeface(app.mainTypeface);

		text = (TextView) this.findViewById(R.id.pinEnterdlgText03);
		text.setTypeface(app.mainTypeface);

		Button okBut = (Button) this.findViewById(R.id.pinEnterdlgOK);
		okBut.setTypeface(app.mainTypeface);
		okBut.setOnClickListener(new PinEnterOkListener(this));

		Button cancelBut = (Button) this.findViewById(R.id.pinEnterdlgCancel);
		cancelBut.setTypeface(app.mainTypeface);
		cancelBut.setOnClickListener(new PinEnterCancelListener(this));
	}
}
