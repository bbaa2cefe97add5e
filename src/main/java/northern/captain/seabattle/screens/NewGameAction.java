/*
 * Runnable run once the main menu has faded out: it calls Bluetooth.cancelCurrent() before it
 * sends key 1 to the host.
 */
package northern.captain.seabattle.screens;

import northern.captain.seabattle.bluetooth.Bluetooth;

final class NewGameAction implements Runnable {
	final NewGameListener owner;

	NewGameAction(NewGameListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Bluetooth.cancelCurrent();
		owner.owner.host.handleKey(1);
	}
}
