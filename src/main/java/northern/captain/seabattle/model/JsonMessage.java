/*
 * Contract for objects that read their fields from a JSONObject and write them back to one.
 */
package northern.captain.seabattle.model;

import org.json.JSONObject;

public abstract interface JsonMessage
{
    void fromJson(JSONObject json);

    JSONObject toJson();
}
