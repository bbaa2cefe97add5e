/*
 * Click handler that calls the sailor profile page's exportProfile; it keeps no state besides the
 * page.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

final class ExportClickListener implements View.OnClickListener {

    final SailorProfilePage owner;

    ExportClickListener(SailorProfilePage ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final void onClick(View paramView) {
        owner.exportProfile();
    }

}
