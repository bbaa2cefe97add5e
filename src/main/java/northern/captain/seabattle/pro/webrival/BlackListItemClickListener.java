/*
 * Opens a WebActionDialog for the tapped rival of the black list tab, with the tab as the callback
 * that receives the chosen action.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;
import android.widget.AdapterView;

import northern.captain.seabattle.model.RoomInfo;
import northern.captain.seabattle.pro.WebActionDialog;

final class BlackListItemClickListener implements AdapterView.OnItemClickListener {

    final BlackListPanel panel;

    BlackListItemClickListener(BlackListPanel panelVal) {
        this.panel = panelVal;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The position indexes panel.rivals directly, which works because that same list is the
        // one given to the adapter's setItems.
        RoomInfo info = (RoomInfo) panel.rivals.get(position);
        new WebActionDialog(this.panel.owner.game, this.panel, info)
                .show();
    }
}
