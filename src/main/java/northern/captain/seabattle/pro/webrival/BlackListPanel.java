/*
 * A tab that lists the saved rivals of kind RoomInfo.TYPE_FOUR. Each request calls owner.connect,
 * builds a JSON object carrying the current player's profile, shows the connecting progress and
 * hands the object to owner.onJsonResponse. The screen routes "uok" and "usaved" replies to
 * handleReply: "uok" triggers a list request, and "usaved" rebuilds the list and sets loaded. The
 * loaded flag decides whether show fetches again, and refresh, onSecondary and onTertiary clear it
 * to force a new fetch.
 */
package northern.captain.seabattle.pro.webrival;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.model.RoomInfo;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.WebActionCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BlackListPanel extends BaseTab implements
        WebActionCallback {

    final WebRivalsScreen owner;

    RivalListAdapter listAdapter;
    /**
     * A raw list of RoomInfo, shared with the adapter and indexed by BlackListItemClickListener.
     */
    List rivals;
    /**
     * Set to true only after a "usaved" reply has filled rivals. While false, both show and a
     * "uok" reply request the list.
     */
    boolean loaded = false;

    public BlackListPanel(WebRivalsScreen screen) {
        super(screen, R.id.webBlackListLay);
        this.owner = screen;
        this.listAdapter = new RivalListAdapter(screen,
                screen.game);
        this.rivals = new ArrayList();
    }

    /**
     * If any put throws, the request is dropped silently after connect has already run.
     */
    private void requestRivalList() {
        owner.connect();
        JSONObject ret = new JSONObject();
        try {
            ret.put("type", "urivals");
            ret.put("u", PlayerRegistry.getInstance().getOrCreate(owner.context.name)
                    .toJson());
            owner.showConnecting();
            owner.onJsonResponse(ret);
        }
        catch (JSONException localJSONException) {
        }
    }

    @Override
    public final String textForId(int id) {
        // Only the third action button gets a custom label; null is returned for every other id.
        if (id == R.id.webABut3) {
            return owner.game.getResources().getString(
                    R.string.webActionRemoveFromListLbl);
        }
        return null;
    }

    @Override
    final void init() {
        super.init();
        ListView rivals = (ListView) owner.game.findViewById(R.id.webBlackList);
        rivals.setAdapter(this.listAdapter);
        rivals.setHorizontalScrollBarEnabled(false);
        rivals.setVerticalScrollBarEnabled(false);
        rivals.setClickable(true);
        rivals.setFocusableInTouchMode(false);
        rivals.setOnItemClickListener(new BlackListItemClickListener(this));

        owner.applyTypeface(R.id.wrTextView68);
        owner.applyTypeface(R.id.wrTextView69);
        owner.applyTypeface(R.id.wrTextView70);
    }

    @Override
    public final void onPrimary(RoomInfo info) {
        WebRivalsScreen.chooseRival(this.owner, info);
    }

    @Override
    final void handleReply(JSONObject msg) {
        // The progress dialog is hidden on every reply, including the replies this tab ignores.
        this.owner.progressDialog.hide();
        try {
            if ("uok".equals(msg.getString("type"))) {
                // A "uok" reply fetches the list only for the visible tab and only while that tab
                // still lacks its list.
                if ((this.loaded) || (this.owner.currentPanel != this)) {
                    return;
                }
                requestRivalList();
                return;
            }
            if ("usaved".equals(msg.getString("type"))) {
                JSONArray allNew = msg.getJSONArray("ar");
                // The previous contents are replaced, not merged.
                this.rivals.clear();
                int limit = allNew.length();
                for (int i = 0; i < limit; i++) {
                    RoomInfo res = new RoomInfo();
                    res.fromJson(allNew.getJSONObject(i));
                    // The screen gives the same "usaved" reply to savedPanel as well. This tab
                    // keeps only TYPE_FOUR entries, so for kinds THREE, FOUR, FOUR two rows are
                    // listed.
                    if (res.kind == RoomInfo.TYPE_FOUR) {
                        this.rivals.add(res);
                    }
                }
                this.listAdapter.setItems(this.rivals);
                this.loaded = true;
                return;
            }
        }
        catch (JSONException localJSONException) {
        }

    }

    @Override
    final void show() {
        if (!this.loaded) {
            requestRivalList();
        }
        super.show();
    }

    @Override
    public final void onSecondary(RoomInfo info) {
        // Adds the rival as TYPE_THREE and marks both saved-list tabs unloaded, so each refetches
        // when next shown.
        this.owner.addRivalFromSearch(info);
        owner.blackListPanel.loaded = false;
        owner.savedPanel.loaded = false;
    }

    @Override
    final void hide() {
        super.hide();
    }

    @Override
    public final void onTertiary(RoomInfo info) {
        // Builds a "udelrival" request for this rival's roomId in the TYPE_FOUR list.
        this.owner.connect();
        JSONObject ret = new JSONObject();
        try {
            ret.put("type", "udelrival");
            ret.put("u", PlayerRegistry.getInstance().getOrCreate(this.owner.context.name)
                    .toJson());
            ret.put("rid", info.roomId);
            ret.put("tp", RoomInfo.TYPE_FOUR);
            this.owner.showConnecting();
            this.owner.onJsonResponse(ret);
            // The tab is marked unloaded only after the request is passed on; if a put throws, the
            // flag keeps its value.
            this.owner.blackListPanel.loaded = false;

        }
        catch (JSONException localJSONException) {
        }
    }

    @Override
    final void refresh() {
        // Refetches even when the list is already loaded.
        loaded = false;
        requestRivalList();
    }
}
