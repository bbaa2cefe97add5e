/*
 * A message identified by a numeric id with positional parameters and a compressed flag, carried
 * as JSON of type "msg". format fills a text template from the parameters and a player's name.
 * fromJson and toJson map messageId, params and compressed to the short keys m, p and c.
 */
package northern.captain.seabattle.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Message2 implements JsonMessage {
    public List params;
    public boolean compressed;
    public int messageId;

    {
        params = new ArrayList();
        compressed = false;
    }

    public Message2(int pmessageId) {
        messageId = pmessageId;
    }

    /**
     * Copies the varargs in order, so parms[0] fills %0 in format.
     */
    public Message2(int pmessageId, Object... parms) {
        messageId = pmessageId;
        int i = 0;
        do {
            if (i >= parms.length) {
                return;
            }
            params.add(parms[i]);
            i++;
        } while (true);
    }

    /**
     * Replaces %u with the player's name when a player is given, then %0, %1 and so on in index
     * order, each as a global plain-text replace. Example: params "b", "a" with "%1 hit %0" give
     * "a hit b".
     */
    public final String format(PlayerProfile player, String message) {
        int j;
        if (player != null) {
            message = message.replace("%u", player.name);
        }
        j = 0;
        do {
            if (j >= params.size()) {
                return message;
            }
            message = message.replace((new StringBuilder("%")).append(j).toString(), params.get(j).toString());
            j++;
        } while (true);
    }

    /**
     * Objects whose type is not "msg" are ignored. A JSONException is swallowed, so a missing p
     * after a valid m leaves messageId updated and params unchanged.
     */
    public final void fromJson(JSONObject jmessage) {
        try {
            String type;
            type = jmessage.getString("type");
            if (!type.equals("msg")) {
                return;
            }
            messageId = jmessage.getInt("m");
            JSONArray jparms;
            jparms = jmessage.getJSONArray("p");
            // Cleared before refilling so parameters from an earlier message never accumulate.
            params.clear();
            int i = 0;
            do {
                if (i >= jparms.length()) {
                    // "c" is optional; without it compressed keeps its previous value.
                    if (jmessage.has("c")) {
                        compressed = jmessage.getBoolean("c");
                        return;
                    }
                    return;
                }
                params.add(jparms.get(i));
                i++;
            } while (true);
        } catch (JSONException jsonexception) {
        }
    }

    /**
     * Writes all four keys; a put failure is swallowed, and the object is returned as built so
     * far.
     */
    public final JSONObject toJson() {
        JSONObject jmessage = new JSONObject();
        try {
            jmessage.put("type", "msg");
            jmessage.put("m", messageId);
            jmessage.put("p", new JSONArray(params));
            jmessage.put("c", compressed);
        } catch (JSONException jsonexception) {
        }
        return jmessage;
    }
}
