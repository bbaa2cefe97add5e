/*
 * Starts a Bluetooth game when the player has a name: it creates the screen's ListeningBluetooth
 * once, sets the context name and game type 1, then either offers to continue the earlier session
 * or starts the connector directly. Without a name it only sends key 12.
 */
package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.seabattle.bluetooth.Bluetooth;
import northern.captain.seabattle.bluetooth.ListeningBluetooth;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.TwoButtonDialog;

final class PlayBluetoothClickListener implements View.OnClickListener {
	final GameTypeScreen screen;

	PlayBluetoothClickListener(GameTypeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		if (this.screen.hasPlayerName()) {
			if (this.screen.btConnector == null) {
				// Created on the first click with the name "unknown"; setName below replaces it on
				// every click.
				this.screen.btConnector = new ListeningBluetooth(this.screen.getGame(), "unknown", this.screen);
			}
			this.screen.context.name = this.screen.sailor.name;
			this.screen.context.controller.setGameType(1);
			this.screen.btConnector.setName(this.screen.context.name);
			// A previous Bluetooth session exists: offer to continue with the same opponent
			if (Bluetooth.getState().connection != null) {
				TwoButtonDialog dialog = new TwoButtonDialog(this.screen.game);
				dialog.setTitle(R.string.dlgSameOppTitle);
				dialog.setMessage(this.screen.game.getResources().getString(R.string.dlgContinueSession) + Bluetooth.getState().device.getName());
				// ConnectDialogListener takes the first button; NewOpponentClickListener resets
				// Bluetooth and starts the connector afresh.
				dialog.setFirstButton(R.string.dlgButTheSame, new ConnectDialogListener(this.screen, dialog));
				dialog.setSecondButton(R.string.dlgButNewOpp, new NewOpponentClickListener(this.screen, dialog));
				dialog.show();
			} else {
				this.screen.btConnector.start();
			}
			// Replays the entrance animations with the same 300 offset onEnter uses.
			this.screen.buttonAnimator.startOffsetAnimations(300);
			return;
		}
		this.screen.host.handleKey(12);
	}
}
