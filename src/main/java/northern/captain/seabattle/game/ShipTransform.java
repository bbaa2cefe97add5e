/*
 * Gives a ship a new position or orientation and returns it for re-placement.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.model.Ship;

public interface ShipTransform {

	Ship align(Ship s);
}
