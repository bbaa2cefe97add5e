/*
 * Holds device and display properties as public fields and turns them into a flat JSON object
 * whose keys are the field names.
 */
package northern.captain.tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and display facts, sent as JSON to the server and to NativeBridge.
 */
public class DeviceBase {
	public String board;
	public String device;
	public String fingerprint;
	public String manufacturer;
	public String model;
	public String product;
	public String release;
	public String tags;
	public String screenSize;
	public int densityDpi;
	public int heightPixels;
	public int widthPixels;
	public int xdpi;
	public int ydpi;
	public float scaledDensity;

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		// Android's org.json drops the key when put gets a null value, so a null string field is
		// left out. A JSONException, which put throws for a NaN or infinite double, is swallowed.
		// The object is then returned with only the keys put before it.
		try {
			json.put("board", board);
			json.put("device", device);
			json.put("fingerprint", fingerprint);
			json.put("manufacturer", manufacturer);
			json.put("model", model);
			json.put("product", product);
			json.put("release", release);
			json.put("tags", tags);
			json.put("screenSize", screenSize);
			json.put("densityDpi", densityDpi);
			json.put("heightPixels", heightPixels);
			json.put("widthPixels", widthPixels);
			json.put("xdpi", xdpi);
			json.put("ydpi", ydpi);
			json.put("scaledDensity", (double) scaledDensity);
		} catch (JSONException ex) {
		}
		return json;
	}
}
