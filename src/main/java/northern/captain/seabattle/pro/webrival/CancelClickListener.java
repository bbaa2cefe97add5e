/*
 * Handles the cancel button of the rivals screen by calling reloadRivals, which fades the layout
 * out before handing control back to the host.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final WebRivalsScreen owner;

    CancelClickListener(WebRivalsScreen ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public void onClick(View view) {
        owner.reloadRivals();
    }
}
