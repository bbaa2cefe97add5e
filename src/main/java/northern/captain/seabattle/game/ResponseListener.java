/*
 * Callbacks for a request: JSON responses, text, success with a value, failure with its exception
 * and message, and completion.
 */
package northern.captain.seabattle.game;

import org.json.JSONObject;

public interface ResponseListener {

	void setListener(ResponseListener handle);

	public void onJsonResponse(JSONObject msg);

	public void onJsonReceived(JSONObject msg);

	public void onComplete();

	void onText(String msg);

	void onSuccess(Object value);

	void onFailure(Exception reason, String message);
}
