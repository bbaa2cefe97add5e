/*
 * ArrayAdapter that draws rival rows from its own items list instead of ArrayAdapter's storage:
 * getCount and getView both read items, which setItems replaces. Each row shows a 1-based number,
 * the name, a rank, location and description line, the game type and a formatted start time, all
 * in the game's main typeface.
 */
package northern.captain.seabattle.pro.webrival;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.model.RoomInfo;
import northern.captain.seabattle.pro.R;

public final class RivalListAdapter extends ArrayAdapter
{
    final WebRivalsScreen owner;
    protected int selected = -1;
    /**
     * Holds the list setItems received, not a copy; the tabs pass their own items list, so
     * clearing it there also empties this adapter.
     */
    protected List items = null;
    protected int highlightColor;
    protected int fontColor;

    public RivalListAdapter(WebRivalsScreen named,Context ctx)
    {
        super(ctx, R.layout.webrivallist_row);
        owner = named;
        items = new ArrayList();
        highlightColor=named.game.getResources().getColor(R.color.myScoreColor);
        fontColor=named.game.getResources().getColor(R.color.fontButColor);
    }

    public void setItems(List list)
    {
        items=list;
        // A null list becomes an empty one, so getCount never sees null.
        if (items==null)
            items=new ArrayList();
        notifyDataSetChanged();
    }

    /**
     * Overridden so the count follows items; this class never fills the ArrayAdapter's own list.
     */
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Reuses a recycled row when the list view supplies one, otherwise inflates a new row.
        final View vv = (convertView!=null) ? convertView : ((LayoutInflater)owner.game.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.webrivallist_row, null);
        final northern.captain.seabattle.model.RoomInfo item=(RoomInfo)items.get(position);
        int txtColor=fontColor;
        final Typeface typeface=owner.game.mainTypeface;
        if (item != null)
        {
            TextView tv = (TextView)vv.findViewById(R.id.wrrowNum);
            // The number is 1-based: position 0 shows as '1.'.
            tv.setText(Integer.toString(position+1)+".");
            tv.setTypeface(typeface);
            tv.setTextColor(txtColor);
            tv = (TextView)vv.findViewById(R.id.wrrowPlayer);
            tv.setText((item.name));
            tv.setTypeface(typeface);
            tv.setTextColor(txtColor);
            tv = (TextView)vv.findViewById(R.id.wrrowPlayerInfo);
            tv.setTypeface(typeface);
            // Entries with version above 200 get the highlight color on the info line, so version
            // 201 is highlighted and 200 is not.
            tv.setTextColor((item.version>200) ? highlightColor : fontColor);
            tv.setText(PlayerProfile.getRankName(item.rank)+", "+item.location+", "+item.description);
            tv = (TextView)vv.findViewById(R.id.wrrowStars);
            tv.setText((Integer.toString(item.gameType)));
            tv.setTypeface(typeface);
            tv.setTextColor(txtColor);
            tv = (TextView)vv.findViewById(R.id.wrrowTime);
            tv.setText((WebRivalsScreen.formatDuration(item.startTime,true)));
            tv.setTypeface(typeface);
            tv.setTextColor(txtColor);
        }
        // The background is reset on every row, including rows whose item is null.
        vv.setBackgroundResource(R.drawable.listselectorinvisible);
        return vv;
    }
}
