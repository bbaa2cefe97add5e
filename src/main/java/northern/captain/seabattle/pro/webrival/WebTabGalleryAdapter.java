/*
 * Gallery adapter for the five tab headers. titleIds and iconIds are parallel arrays indexed by
 * position, and tabs maps the same positions to the owner's panels once refreshTabs() has run.
 */
package northern.captain.seabattle.pro.webrival;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import northern.captain.seabattle.pro.R;

final class WebTabGalleryAdapter extends BaseAdapter
{
    int[] titleIds = { R.string.webTabSearchLbl, R.string.webTabFriendsLbl, R.string.webTabBlockedLbl, R.string.webTabRecentLbl, R.string.webTabOnAirLbl };
    int[] iconIds = { R.drawable.v2_web_icon_search, R.drawable.v2_web_icon_friends, R.drawable.v2_web_icon_blocked, R.drawable.v2_web_icon_log, R.drawable.v2_web_icon_onair };
    /**
     * Sized from iconIds, so it has five slots, which stay null until refreshTabs() copies the
     * panels in.
     */
    BaseTab[] tabs = new BaseTab[iconIds.length];
    final WebRivalsScreen owner;
    
    WebTabGalleryAdapter(WebRivalsScreen named)
    {
        owner = named;
    }
    
    final void refreshTabs()
    {
        // The order must match titleIds and iconIds: 0 search, 1 saved, 2 blacklist, 3 recent, 4
        // on air.
        tabs[0] = owner.searchPanel;
        tabs[1] = owner.savedPanel;
        tabs[2] = owner.blackListPanel;
        tabs[3] = owner.recentPanel;
        tabs[4] = owner.airPanel;
    }
    
    final void showTitle(int pos)
    {
        TextView tv = (TextView)owner.game.findViewById(R.id.webRivalGalInfoText);
        if (tv!=null) {
            // pos must be from 0 to 4, the range of titleIds.
            tv.setText(titleIds[pos]);
            tv.setTypeface(owner.game.mainTypeface);
        }
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public Object getItem(int position) {
        return tabs[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled view when one is given, otherwise inflates the gallery cell.
        View v = (convertView!=null) ? convertView : ((LayoutInflater)owner.game.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.webrival_gallery, null);
        TextView tv = (TextView)v.findViewById(R.id.webRivalGalText);
        tv.setTypeface(owner.game.mainTypeface);
        tv.setText(titleIds[position]);
        v.findViewById(R.id.webRivalGalIcon).setBackgroundResource(iconIds[position]);
        return v;
    }
}
