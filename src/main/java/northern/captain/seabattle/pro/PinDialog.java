/*
 * Untitled dialog that shows a given PIN code. onCreate inflates the PIN layout, applies the app's
 * main typeface to the labels and the OK button, writes the code as decimal text, and wires OK to
 * a handler that dismisses the dialog. Subclasses reuse the app and pinCode fields.
 */
package northern.captain.seabattle.pro;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import northern.captain.seabattle.SeabattleNC;

public class PinDialog extends Dialog {
	protected SeabattleNC	app;
	protected int		pinCode;


	public PinDialog(SeabattleNC app, int pinCode) {
		super(app);
		this.pinCode = pinCode;
		this.app = app;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// It must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.pincode_dialog);
		TextView text = (TextView) this.findViewById(R.id.pindlgTitle);
		text.setTypeface(app.mainTypeface);

		text = (TextView) this.findViewById(R.id.pindlgText01);
		text.setTypeface(app.mainTypeface);

		text = (TextView) this.findViewById(R.id.pindlgText02);
		// Only the text of the code field is set, so it keeps the typeface from the layout; 42
		// shows as "42" with no padding.
		text.setText(Integer.toString(pinCode));

		text = (TextView) this.findViewById(R.id.pindlgText03);
		text.setTypeface(app.mainTypeface);

		Button okBut = (Button) this.findViewById(R.id.pinDlgOK);
		okBut.setTypeface(app.mainTypeface);
		okBut.setOnClickListener(new PinDialogDismissListener(this));
	}
}
