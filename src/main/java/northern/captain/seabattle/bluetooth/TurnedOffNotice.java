/*
 * Marker GameException that BluetoothConnector reports when a read fails because the Bluetooth
 * adapter is off.
 */
package northern.captain.seabattle.bluetooth;

import northern.captain.seabattle.game.GameException;

public final class TurnedOffNotice extends GameException {
}
