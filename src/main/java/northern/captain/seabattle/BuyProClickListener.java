/*
 * Click handler for the pro dialog's buy button. It opens the market through the shared MarketLink
 * instance, then closes the dialog it was built with.
 */
package northern.captain.seabattle;

import android.view.View;

import northern.captain.tools.MarketLink;

final class BuyProClickListener implements android.view.View.OnClickListener {

    final ProDialog proDialog;

    BuyProClickListener(ProDialog proDialog) {
        this.proDialog = proDialog;
    }

    @Override
    public void onClick(View v) {
        MarketLink.getInstance().openMarket(SeabattleNC.instance());
        proDialog.dismiss();
    }
}
