/*
 * Adds rival management on top of invite handling. addRival and addRivalFromSearch each build a
 * "uaddrival" request with the player's profile, the rival's roomId and its room JSON; they differ
 * only in the "tp" kind, TYPE_FOUR or TYPE_THREE. connect resets retryCount before every request.
 * onConnected runs the context listener only when the game type is 1.
 */
package northern.captain.seabattle.pro.webrival;

import org.json.JSONException;
import org.json.JSONObject;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.game.Callback;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.model.RoomInfo;
import northern.captain.seabattle.screens.StateController;

public abstract class RivalSessionBase extends RivalInviteBase implements
        Callback {

    public RivalSessionBase(StateController controller,
            BoardSwapState context) {
        super(controller, context);
        currentState = this;
    }

    @Override
    public final void onConnected() {
        if (this.context.controller.getGameType() == 1) {
            this.context.listener.execute();
        }
    }


    /**
     * Adds the rival as TYPE_FOUR, the kind BlackListPanel keeps. A JSONException drops the
     * request after connect has already run.
     */
    public final void addRival(RoomInfo rival) {
        connect();
        JSONObject ret = new JSONObject();
        try {
            ret.put("type", "uaddrival");
            ret.put("u", PlayerRegistry.getInstance().getOrCreate(this.context.name)
                    .toJson());
            ret.put("rid", rival.roomId);
            ret.put("ru", rival.toRoom()
                    .toJson());
            ret.put("tp", RoomInfo.TYPE_FOUR);
            showConnecting();
            onJsonResponse(ret);
        }
        catch (JSONException localJSONException) {
        }

    }

    /**
     * The TYPE_THREE variant, which BlackListPanel.onSecondary calls.
     */
    public final void addRivalFromSearch(RoomInfo info) {
        connect();
        JSONObject ret = new JSONObject();
        try {
            ret.put("type", "uaddrival");
            ret.put("u", PlayerRegistry.getInstance().getOrCreate(this.context.name)
                    .toJson());
            ret.put("rid", info.roomId);
            ret.put("ru", info.toRoom()
                    .toJson());
            ret.put("tp", RoomInfo.TYPE_THREE);
            showConnecting();
            onJsonResponse(ret);
        }
        catch (JSONException localJSONException) {
        }

    }

    /**
     * Clears retryCount for every new request before the superclass starts it. This counter is
     * separate from inviteRetryCount, which the invite marker uses.
     */
    @Override
    public final void connect() {
        this.retryCount = 0;
        super.connect();
    }

}
