/*
 * Turns a tap on a saved-rivals row into a WebActionDialog for that RoomInfo, with the tab passed
 * as the dialog's WebActionCallback.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;
import android.widget.AdapterView;

import northern.captain.seabattle.model.RoomInfo;
import northern.captain.seabattle.pro.WebActionDialog;

final class WhiteListItemClickListener implements AdapterView.OnItemClickListener
{
    final WhiteListTab tab;

    WhiteListItemClickListener(WhiteListTab owner)
    {
        tab = owner;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id){
        // position indexes the tab's items list, which holds only TYPE_THREE entries.
        final RoomInfo pi = (RoomInfo)tab.items.get(position);
        WebActionDialog dlg = new WebActionDialog(tab.owner.game, tab, pi);
        dlg.show();
    }
}
