/*
 * Runnable run after the menu fades out on quit: it calls Bluetooth.reset() first, then sends key
 * 4 to the host.
 */
package northern.captain.seabattle.screens;

import northern.captain.seabattle.bluetooth.Bluetooth;

final class QuitAction implements Runnable {
	final QuitListener owner;

	QuitAction(QuitListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Bluetooth.reset();
		owner.owner.host.handleKey(4);
	}
}
