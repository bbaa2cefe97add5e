/*
 * Keeps the saved-rivals list. show() requests it with 'urivals' until it is loaded, and
 * handleReply fills items from a 'usaved' reply, keeping only TYPE_THREE entries. An 'uok' reply
 * re-requests the list when this tab is unloaded and on screen. onSecondary asks for a rival's
 * removal with 'udelrival', and onTertiary adds one through the owner; both mark tabs unloaded so
 * a later show or 'uok' reply brings a fresh list.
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

final class WhiteListTab extends BaseTab implements WebActionCallback
{
    List items;
    RivalListAdapter adapter;
    /**
     * Cleared by refresh() and by actions that change the list; set once a 'usaved' reply has been
     * parsed.
     */
    boolean loaded=false;
    final WebRivalsScreen owner;
    
    public WhiteListTab(WebRivalsScreen named)
    {
        super(named,R.id.webWhiteListLay);
        owner = named;
        adapter = new RivalListAdapter(named,named.game);
        items = new ArrayList();
    }

    private void requestWhiteList()
    {
        owner.showConnecting();
        JSONObject request = new JSONObject();
        try {
            request.put("type","urivals");
            // Shows the connecting indicator, then sends the current player's JSON to the owner
            // after connect().
            request.put("u",northern.captain.seabattle.game.PlayerRegistry.getInstance().getOrCreate(owner.context.name).toJson());
            owner.connect();
            owner.onJsonResponse(request);
        } catch (JSONException e) {
        }
    }

    @Override
    public String textForId(int id) {
        // Relabels the dialog's webABut2 button as remove-from-list; returns null for any other
        // id.
        if (id==R.id.webABut2){
            return owner.game.getResources().getString(R.string.webActionRemoveFromListLbl);
        }
        return null;
    }
    
    final void init()
    {
        super.init();
        final ListView lv = (ListView)owner.game.findViewById(R.id.webWhiteList);
        lv.setAdapter(adapter);
        lv.setHorizontalScrollBarEnabled(false);
        lv.setVerticalScrollBarEnabled(false);
        lv.setClickable(true);
        lv.setFocusableInTouchMode(false);
        lv.setOnItemClickListener(new WhiteListItemClickListener(this));
        owner.applyTypeface(R.id.wrTextView58);
        owner.applyTypeface(R.id.wrTextView59);
        owner.applyTypeface(R.id.wrTextView60);
    }
    
    final void handleReply(JSONObject msg)
    {
        // progressDialog is null-checked here, unlike in the other tabs.
        if (owner.progressDialog!=null)
            owner.progressDialog.hide();
        try
        {
            if ("uok".equals(msg.getString("type")))
            {
                // Reloads only while this tab is the owner's current panel and its data is marked
                // unloaded, so an 'uok' for a hidden tab leaves the reload to its next show().
                if (!loaded && owner.currentPanel==this) //list changed, reload it while visible
                {
                    requestWhiteList();
                }
            }
            else if ("usaved".equals(msg.getString("type")))
            {
                final JSONArray ar = msg.getJSONArray("ar");
                // Cleared before refilling, so an empty array leaves an empty list.
                items.clear();
                for (int i=0; i<ar.length(); i++){
                    final JSONObject rival = ar.getJSONObject(i);
                    northern.captain.seabattle.model.RoomInfo ri = new northern.captain.seabattle.model.RoomInfo();
                    ri.fromJson(rival);
                    // Entries of any other kind are skipped, so the list holds only TYPE_THREE
                    // rivals.
                    if (ri.kind != northern.captain.seabattle.model.RoomInfo.TYPE_THREE)
                        continue;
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
        requestWhiteList();
    }

    final void show()
    {
        if (!loaded)
        {
            requestWhiteList();
        }
        super.show();
    }
    
    final void hide()
    {
        super.hide();
    }
    
    public void onSecondary(RoomInfo p)
    {
        owner.showConnecting();
        JSONObject request = new JSONObject();
        try {
            // The removal request names the rival's room id and the TYPE_THREE list kind, along
            // with the current player's JSON.
            request.put("type","udelrival");
            request.put("u",northern.captain.seabattle.game.PlayerRegistry.getInstance().getOrCreate(owner.context.name).toJson());
            request.put("rid",p.roomId);
            request.put("tp",RoomInfo.TYPE_THREE);
            owner.connect();
            owner.onJsonResponse(request);
            // Marking the saved tab unloaded lets a following 'uok' reply reload it if it is the
            // current panel.
            owner.savedPanel.loaded=false;
        } catch (JSONException e) {
        }
    }
    
    public void onPrimary(RoomInfo p)
    {
        WebRivalsScreen.chooseRival(owner, p);
    }
    
    public void onTertiary(RoomInfo p)
    {
        owner.addRival(p);
        owner.blackListPanel.loaded=false;
        // Both the blacklist and the saved tab are marked unloaded after addRival, so each fetches
        // again.
        owner.savedPanel.loaded=false;
    }
}
