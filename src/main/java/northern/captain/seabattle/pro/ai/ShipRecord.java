/*
 * Stores the cells a sunk ship covered as inclusive start and end coordinates. A record is built
 * either from a Ship or from JSON, and written back to JSON under the keys sx, sy, ex and ey.
 * HitCountGrid.addShip walks this rectangle.
 */
package northern.captain.seabattle.pro.ai;

import northern.captain.seabattle.model.JsonMessage;
import northern.captain.seabattle.model.Ship;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start and end cells of a recorded ship.
 */
public final class ShipRecord implements JsonMessage {

    final ShipStatistics owner;

    int startX;

    int startY;

    int endX;

    int endY;

    public ShipRecord(ShipStatistics owner) {
        this.owner = owner;
    }

    public ShipRecord(ShipStatistics owner, Ship ship) {
        this.owner = owner;
        this.endY = this.startY = ship.startY;
        this.endX = this.startX = ship.startX;
        // Orientation 1 extends the ship along x, and any other orientation extends it along y.
        // For example, shipType 3 starting at (2,5) with orientation 1 ends at (4,5).
        if (ship.getOrientation() == 1) {
            this.endX += ship.shipType - 1;
        } else {
            this.endY += ship.shipType - 1;
        }
    }

    @Override
    public final void fromJson(JSONObject data) {
        // A missing key stops reading at that point. Fields read before it keep their new values,
        // and the rest keep their old ones, which are 0 for a fresh record.
        try {
            this.startX = data.getInt("sx");
            this.startY = data.getInt("sy");
            this.endX = data.getInt("ex");
            this.endY = data.getInt("ey");
        } catch (JSONException e) {
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject data = new JSONObject();
        // Errors from put are swallowed, so a partly filled object may be returned.
        try {
            data.put("sx", this.startX);
            data.put("sy", this.startY);
            data.put("ex", this.endX);
            data.put("ey", this.endY);
        } catch (JSONException e) {
        }
        return data;
    }
}
