/*
 * Second button of the continue-session dialog: closes the dialog, resets the shared Bluetooth
 * state and starts the screen's connector, as when no earlier connection exists.
 */
package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.seabattle.bluetooth.Bluetooth;
import northern.captain.tools.TwoButtonDialog;

final class NewOpponentClickListener implements View.OnClickListener {
	final GameTypeScreen screen;
	private final TwoButtonDialog dialog;

	NewOpponentClickListener(GameTypeScreen screen, TwoButtonDialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.cancel();
		Bluetooth.reset();
		this.screen.btConnector.start();
	}
}
