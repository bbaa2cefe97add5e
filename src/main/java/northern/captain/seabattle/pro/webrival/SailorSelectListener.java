/*
 * When the avatar gallery selection changes, the selected position is used as the index into
 * ResourceCatalog. It picks both the sailor image, set as the background of the sailor view, and
 * the navy name label. Both lookups share that one index, so the image and the name stay paired.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import northern.captain.seabattle.ResourceCatalog;
import northern.captain.seabattle.pro.R;

final class SailorSelectListener implements AdapterView.OnItemSelectedListener {

    final SailorProfilePage owner;

    SailorSelectListener(SailorProfilePage ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView,
            int paramInt, long paramLong) {

        int icon = owner.avatarGallery.getSelectedItemPosition();
        owner.game.findViewById(R.id.sailorProSailor)
                .setBackgroundResource(ResourceCatalog.getInstance()
                        .getSailorImage(icon));
        ((TextView) owner.game.findViewById(R.id.sailProNavyNameLbl))
                .setText(ResourceCatalog.getInstance()
                        .getNavyName(icon));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
