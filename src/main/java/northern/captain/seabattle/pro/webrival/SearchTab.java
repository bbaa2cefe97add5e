/*
 * Runs the player search tab. init() wires the result list, the search button and a text field
 * limited to 14 ASCII characters. onClick sends a 'usearch' request with the trimmed text, and
 * handleReply replaces the result rows from a 'ufound' reply. Unlike the other list tabs it keeps
 * no loaded flag, so show() requests nothing and refresh() repeats the search with the current
 * text.
 */
package northern.captain.seabattle.pro.webrival;

import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import northern.captain.seabattle.model.RoomInfo;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.WebActionCallback;
import northern.captain.tools.ToastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchTab extends BaseTab implements View.OnClickListener, WebActionCallback
{
    List items;
    RivalListAdapter adapter;
    final WebRivalsScreen owner;

    public SearchTab(WebRivalsScreen named)
    {
        super(named,R.id.webSearchLay);
        owner = named;
        adapter = new RivalListAdapter(named,named.game);
        items = new ArrayList();
    }

    @Override
    public String textForId(int id) {
        return null;
    }
    
    final void init()
    {
        super.init();
        ListView lv = (ListView)owner.game.findViewById(R.id.webSearchList);
        lv.setAdapter(adapter);
        lv.setHorizontalScrollBarEnabled(false);
        lv.setVerticalScrollBarEnabled(false);
        lv.setClickable(true);
        lv.setFocusableInTouchMode(false);
        lv.setOnItemClickListener(new SearchItemClickListener(this));
        owner.applyTypeface(R.id.wrTextView38);
        owner.applyTypeface(R.id.wrTextView39);
        owner.applyTypeface(R.id.wrTextView40);
        ((Button)owner.game.findViewById(R.id.webSearchBut)).setOnClickListener(this);
        EditText et = (EditText)owner.game.findViewById(R.id.webSearchText);
        // The field is emptied each time init() runs.
        et.setText("");
        // LatinOnlyFilter runs first, then LengthFilter caps the text at 14 characters.
        et.setFilters(new InputFilter[]{new LatinOnlyFilter(this), new InputFilter.LengthFilter(14)});
    }
    
    final void handleReply(JSONObject msg)
    {
        // Hidden for any reply, whether or not its type matches.
        owner.progressDialog.hide();
        try
        {
            if ("ufound".equals(msg.getString("type")))
            {
                final JSONArray ar = msg.getJSONArray("ar");
                // Previous results are cleared before the new ones are added, so an empty array
                // shows an empty list.
                items.clear();
                for (int i=0; i<ar.length(); i++){
                    final JSONObject rival = ar.getJSONObject(i);
                    northern.captain.seabattle.model.RoomInfo ri = new northern.captain.seabattle.model.RoomInfo();
                    ri.fromJson(rival);
                    items.add(ri);
                }
                adapter.setItems(items);
            }
        }
        catch (JSONException ex) 
        {
            
        }
    }
    
    final void refresh()
    {
        // onClick ignores its view argument, so null is enough to rerun the search.
        onClick(null);
    }

    final void show()
    {
        super.show();
    }
    
    final void hide()
    {
        super.hide();
    }
    
    public void onSecondary(RoomInfo p)
    {
        owner.addRivalFromSearch(p); //just add to friends
        // Marks the saved-rivals tab unloaded so it fetches again when next shown.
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
        // The blacklist tab is marked unloaded for the same reason.
        owner.blackListPanel.loaded=false;
    }

    public void onClick(View v)
    {
        EditText tx = (EditText)owner.game.findViewById(R.id.webSearchText);
        String str = tx.getText().toString().trim();
        // Needs at least two characters after trimming: ' a ' trims to 'a', so only the toast is
        // shown and no request is sent.
        if (str.length()<2)
        {
            ToastManager.showToast(1, R.string.webEnterSearchName, true);
            return;
        }
        // The keyboard is hidden before the request goes out.
        owner.game.hideKeyboard(owner.game.findViewById(R.id.webRivalsLay));
        //sendSearch
        owner.showConnecting();
        JSONObject request = new JSONObject();
        try {
            // The request carries the search text and the current player's JSON, and goes to the
            // owner after connect().
            request.put("type","usearch");
            request.put("str",str);
            request.put("u",northern.captain.seabattle.game.PlayerRegistry.getInstance().getOrCreate(owner.context.name).toJson());
            owner.connect();
            owner.onJsonResponse(request);
        } catch (JSONException e) {
        }
    }
}
