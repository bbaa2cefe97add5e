/*
 * Carries room listing data and converts it to and from JSON of type "rnf" with short keys, and to
 * and from a PlayerProfile. toRoom and fromRoom copy only the player subset: roomId, name,
 * description, location, flags, rank and user id. The game fields id, startTime, kind, gameWidth,
 * initialWidth, gameProgress, gameType and version travel only through JSON.
 */
package northern.captain.seabattle.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class RoomInfo
    implements JsonMessage
{
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;
    public static int TYPE_FOUR = 4;
    public int id;
    public long startTime;
    public int kind;
    public int rank;
    public int gameWidth;
    public int initialWidth;
    public long gameProgress;
    public int gameType;
    public int version;
    public int flags;
    public String description;
    public String name;
    public String location;
    public int roomId;
    public String userId;

    {
        // Defaults to "none", so toJson writes a uid even when none has been read or copied in.
        userId = "none";
    }

    /**
     * Builds a new PlayerProfile named after this room; rank is passed through setRank and userId
     * is copied into id.
     */
    public final PlayerProfile toRoom()
    {
        PlayerProfile player = new PlayerProfile(name);
        player.roomId = roomId;
        player.description = description;
        player.location = location;
        player.flags = flags;
        player.setRank(rank);
        player.id = userId;
        return player;
    }

    public final void fromRoom(PlayerProfile player)
    {
        roomId = player.roomId;
        name = player.name;
        description = player.description;
        location = player.location;
        flags = player.flags;
        rank = player.getRank();
        userId = player.id;
    }

    /**
     * Reads fields only when the type is "rnf". Every key except uid is required: a missing key
     * throws into the empty catch, so fields read before it are updated and later ones keep their
     * old values.
     */
    public final void fromJson(JSONObject jsonRoom)
    {
        try
        {
            if("rnf".equals(jsonRoom.getString("type")))
            {
                id = jsonRoom.getInt("id");
                name = jsonRoom.getString("n");
                rank = jsonRoom.getInt("r");
                location = jsonRoom.getString("l");
                gameType = jsonRoom.getInt("g");
                gameWidth = jsonRoom.getInt("gw");
                description = jsonRoom.getString("d");
                version = jsonRoom.getInt("v");
                flags = jsonRoom.getInt("f");
                startTime = jsonRoom.getLong("s");
                gameProgress = jsonRoom.getLong("gp");
                initialWidth = jsonRoom.getInt("iw");
                // "t" holds kind and "g" holds gameType, while "type" is the fixed record tag.
                kind = jsonRoom.getInt("t");
                roomId = jsonRoom.getInt("rid");
                // uid is optional; when it is absent, userId keeps its previous value, initially
                // "none".
                if(jsonRoom.has("uid"))
                {
                    userId = jsonRoom.getString("uid");
                }
            }
        }
        catch(JSONException e)
        {
        }
    }

    /**
     * Writes every field, uid included, under the same keys fromJson reads; put failures are
     * ignored.
     */
    public final JSONObject toJson()
    {
        JSONObject room = new JSONObject();
        try
        {
            room.put("type", "rnf");
            room.put("id", id);
            room.put("n", name);
            room.put("r", rank);
            room.put("l", location);
            room.put("g", gameType);
            room.put("gw", gameWidth);
            room.put("v", version);
            room.put("f", flags);
            room.put("d", description);
            room.put("s", startTime);
            room.put("t", kind);
            room.put("iw", initialWidth);
            room.put("gp", gameProgress);
            room.put("rid", roomId);
            room.put("uid", userId);
        }
        catch(JSONException e) { }
        return room;
    }

    public RoomInfo()
    {
    }
}
