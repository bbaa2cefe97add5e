/*
 * When the tab gallery selection changes, the screen switches to the selected tab and the adapter
 * shows that tab's title. The gallery's items are BaseTab objects, so getSelectedItem is cast
 * directly.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;
import android.widget.AdapterView;

final class RivalSelectListener implements AdapterView.OnItemSelectedListener {

    final WebRivalsScreen owner;

    RivalSelectListener(WebRivalsScreen ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final void onItemSelected(AdapterView<?> paramAdapterView,
            View paramView, int paramInt, long paramLong) {
        int currentIndex = owner.buttonGallery.getSelectedItemPosition();
        BaseTab newActiveTab = (BaseTab) owner.buttonGallery.getSelectedItem();
        WebRivalsScreen.showPanel(owner, newActiveTab);
        owner.buttonAdapter.showTitle(currentIndex);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> paramAdapterView) {

    }
}
