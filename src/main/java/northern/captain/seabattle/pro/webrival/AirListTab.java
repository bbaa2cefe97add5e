/*
 * Keeps the on-air rival list. show() asks for it through requestAirList until a reply has loaded
 * it, and refresh() forces a new request. handleReply rebuilds items from a 'uair' reply and marks
 * the tab loaded. The list view draws the same items through RivalListAdapter, and row taps open
 * an action dialog whose choices reach onPrimary, onSecondary or onTertiary.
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

final class AirListTab extends BaseTab implements WebActionCallback
{
    /**
     * Filled by handleReply and handed to the adapter, so both refer to the same list; the item
     * click listener reads rows from it by position.
     */
    List items;
    RivalListAdapter adapter;
    /**
     * False until a 'uair' reply has been parsed; show() sends a request only while it is false.
     */
    boolean loaded=false;
    final WebRivalsScreen owner;

    public AirListTab(WebRivalsScreen named)
    {
        super(named,R.id.webAirListLay);
        owner = named;
        adapter = new RivalListAdapter(named,named.game);
        items = new ArrayList();
    }

    private void requestAirList()
    {
        // Shows the connecting indicator, then builds a 'ugetair' request with the current
        // player's JSON and hands it to the owner after connect().
        owner.showConnecting();
        JSONObject request = new JSONObject();
        try {
            request.put("type","ugetair");
            request.put("u",northern.captain.seabattle.game.PlayerRegistry.getInstance().getOrCreate(owner.context.name).toJson());
            owner.connect();
            owner.onJsonResponse(request);
        } catch (JSONException e) {
        }
    }

    @Override
    public String textForId(int id) {
        // Returns null for every id, so this tab changes no action label.
        return null;
    }
    
    final void init()
    {
        super.init();
        final ListView lv = (ListView)owner.game.findViewById(R.id.webAirList);
        lv.setAdapter(adapter);
        lv.setHorizontalScrollBarEnabled(false);
        lv.setVerticalScrollBarEnabled(false);
        lv.setClickable(true);
        lv.setFocusableInTouchMode(false);
        lv.setOnItemClickListener(new AirItemClickListener(this));
        owner.applyTypeface(R.id.wrTextView78);
        owner.applyTypeface(R.id.wrTextView79);
        owner.applyTypeface(R.id.wrTextView80);
    }
    
    final void handleReply(JSONObject msg)
    {
        // The progress dialog is hidden for any reply, even one of another type or one that fails
        // to parse.
        owner.progressDialog.hide();
        try
        {
            if ("uair".equals(msg.getString("type")))
            {
                final JSONArray ar = msg.getJSONArray("ar");
                // Old rows are dropped first, so an empty array leaves an empty list.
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
        requestAirList();
    }

    final void show()
    {
        if (!loaded)
        {
            requestAirList();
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
        // Marks the saved-rivals tab unloaded so its next show() fetches the list again.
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
        // The blacklist tab is marked unloaded after addRival for the same reason.
        owner.blackListPanel.loaded=false;
    }
}
