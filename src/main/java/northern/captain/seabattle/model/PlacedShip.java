/*
 * Ship with a start cell, an orientation and one flag entry per part, recording which parts have
 * been hit and how many remain unhit. fireAt calls tryHit, then isSunk; toJson and fromJson carry
 * all of this state.
 */
package northern.captain.seabattle.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlacedShip extends Ship implements Cloneable {
	// Per part flags: 2 = ship, 8 = hit
	protected int parts[];
	/**
	 * Count of parts not yet hit; saved as "cellCount" and read back as is, not recomputed from
	 * parts.
	 */
	private int remainingParts;

	public PlacedShip(int size, int orientation) {
		shipType = size;
		this.orientation = orientation;
		this.parts = new int[shipType];
		for (int i = 0; i < shipType; i++) this.parts[i] = 2;
		remainingParts = shipType;
	}

	@Override
	public final void fromJson(JSONObject jo) {
		try {
			String type = jo.getString("type");
			// Any other type leaves the ship unchanged.
			if (type.equals("ship")) {
				int size = jo.getInt("shipType");
				if (size < 0 || size >= Ship.SHIP_TYPE_COUNT) {
					throw new JSONException("Invalid ship size: " + size);
				}
				startX = jo.getInt("startX");
				startY = jo.getInt("startY");
				orientation = jo.getInt("orientation");
				shipType = size;
				remainingParts = jo.getInt("cellCount");

				// Only the first shipType entries of "parts" are read.
				parts = new int[shipType];
				JSONArray arr = jo.getJSONArray("parts");
				for (int i = 0; i < shipType; i++) {
					parts[i] = arr.getInt(i);
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

	@Override
	public final boolean isSunk() {
		return remainingParts <= 0;
	}

	// -1 checks whether any part is hit
	@Override
	public final boolean isHit(int x) {
		boolean h = false;
		if (x == -1) {
			for (int i = 0; i < shipType; i++) {
				if ((parts[i] & 8) != 0) return true;
			}
		} else {
			// Otherwise x is a part index from 0, not a board coordinate.
			h = (parts[x] & 8) != 0;
		}
		return h;
	}

	@Override
	public final boolean tryHit(int x, int y) {
		boolean hit = false;
		int xe = startX + (orientation == 1 ? shipType - 1 : 0);
		int ye = startY + (orientation == 2 ? shipType - 1 : 0);

		if (x >= startX && x <= xe && y >= startY && y <= ye) {
			// One of the two offsets is zero along a straight ship, so their sum is the part
			// index: start (2, 5), orientation 2, length 3, shot at (2, 6) gives ye = 7 and i = 0
			// + 1 = 1.
			int i = (x - startX) + (y - startY);
			// Only a part hit for the first time lowers the remaining count.
			if ((parts[i] & 8) == 0) remainingParts--;
			parts[i] |= 8;
			hit = true;
		}

		return hit;
	}

	@Override
	public final boolean occupies(int x, int y) {
		int sx = orientation == 1 ? 1 : 0;
		// Any orientation other than 1 is treated as vertical here.
		int sy = (orientation == 1) ? 0 : 1;
		int xe = startX + sx * (shipType - 1);
		int ye = startY + sy * (shipType - 1);
		return (x >= startX && x <= xe) && (y >= startY && y <= ye);
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		PlacedShip clShip = (PlacedShip) super.clone();
		// The parts array is copied so hits on the clone do not mark the original.
		clShip.parts = new int[shipType];
		for (int i = 0; i < shipType; i++) clShip.parts[i] = this.parts[i];
		return clShip;
	}

	@Override
	public final JSONObject toJson() {
		try {
			JSONObject pso = new JSONObject();
			pso.put("type", "ship");
			pso.put("startX", startX);
			pso.put("startY", startY);
			pso.put("orientation", orientation);
			pso.put("shipType", shipType);
			pso.put("cellCount", remainingParts);

			JSONArray arr = new JSONArray();
			for (int i = 0; i < shipType; i++) arr.put(parts[i]);

			pso.put("parts", arr);
			return pso;
		} catch (JSONException je) {
			je.printStackTrace();
		}

		return null;
	}
}
