/*
 * Keeps the list of recent rivals. show() requests it with 'ugetrcnt' until it is loaded, and
 * refresh() clears loaded and asks again. handleReply rebuilds items from a 'urcnt' reply and
 * shares that list with RivalListAdapter. Row taps open an action dialog with this tab as the
 * callback, so its choices land in onPrimary, onSecondary or onTertiary.
 */
package northern.captain.seabattle.pro.webrival;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import northern.captain.seabattle.model.RoomInfo;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.WebActionCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RecentTab extends BaseTab implements WebActionCallback
{
    /**
     * The same list object the adapter holds after setItems, and the one the item click listener
     * reads by position.
     */
    List items;
    RivalListAdapter adapter;
    /**
     * False until a 'urcnt' reply has been parsed; show() requests the list only while it is
     * false.
     */
    boolean loaded=false;
    final WebRivalsScreen owner;
    
    public RecentTab(WebRivalsScreen named)
    {
        super(named,R.id.webRecentLay);
        owner = named;
        adapter = new RivalListAdapter(named,named.game);
        items = new ArrayList();
    }

    private void requestRecentList()
    {
        // Shows the connecting indicator, then builds the request with the current player's JSON
        // and passes it to the owner after connect().
        owner.showConnecting();
        JSONObject request = new JSONObject();
        try {
            request.put("type","ugetrcnt");
            request.put("u",northern.captain.seabattle.game.PlayerRegistry.getInstance().getOrCreate(owner.context.name).toJson());
            owner.connect();
            owner.onJsonResponse(request);
        } catch (JSONException e) {
        }
    }

    @Override
    public String textForId(int id) {
        // Returns null for every id, so this tab leaves all action labels unchanged.
        return null;
    }
    
    final void init()
    {
        super.init();
        final ListView lv = (ListView)owner.game.findViewById(R.id.webRecentList);
        lv.setAdapter(adapter);
        lv.setHorizontalScrollBarEnabled(false);
        lv.setVerticalScrollBarEnabled(false);
        lv.setClickable(true);
        lv.setFocusableInTouchMode(false);
        lv.setOnItemClickListener(new RecentItemClickListener(this));
        owner.applyTypeface(R.id.wrTextView48);
        owner.applyTypeface(R.id.wrTextView49);
        owner.applyTypeface(R.id.wrTextView50);
    }
    
    final void handleReply(JSONObject msg)
    {
        // The progress dialog is hidden for every reply, including replies of other types and ones
        // that fail to parse.
        owner.progressDialog.hide();
        try
        {
            if ("urcnt".equals(msg.getString("type")))
            {
                final JSONArray ar = msg.getJSONArray("ar");
                // Cleared before refilling, so an empty array leaves an empty list.
                items.clear();
                for (int i=0; i<ar.length(); i++){
                    final JSONObject rival = ar.getJSONObject(i);
                    northern.captain.seabattle.model.RoomInfo ri = new northern.captain.seabattle.model.RoomInfo();
                    ri.fromJson(rival);
                    items.add(ri);
                }
                adapter.setItems(items);
                loaded=true;
            }
        }
        catch (JSONException ex) 
        {
            
        }
    }
    
    final void refresh()
    {
        loaded=false;
        requestRecentList();
    }

    final void show()
    {
        if (!loaded)
        {
            requestRecentList();
        }
        super.show();
    }
    
    final void hide()
    {
        super.hide();
    }
    
    public void onSecondary(RoomInfo p)
    {
        owner.addRivalFromSearch(p); //just add to friends
        // Marks the saved-rivals tab unloaded so it fetches again on its next show().
        owner.savedPanel.loaded=false;
    }
    
    public void onPrimary(RoomInfo p)
    {
        WebRivalsScreen.chooseRival(owner, p);
    }
    
    public void onTertiary(RoomInfo p)
    {
        //blacklist
        owner.addRival(p);
        // The blacklist tab is marked unloaded after addRival so it reloads too.
        owner.blackListPanel.loaded=false;
    }
}
