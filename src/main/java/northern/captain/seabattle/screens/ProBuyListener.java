/*
 * Click handler for the buy button. It opens the market through MarketLink using the panel's
 * activity, then hides the pro panel.
 */
package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.tools.MarketLink;

final class ProBuyListener implements View.OnClickListener {
    final ProPanel panel;

    ProBuyListener(ProPanel proPanel) {
        super();
        this.panel = proPanel;
    }

    public final void onClick(View v) {
        MarketLink.getInstance().openMarket(this.panel.game);
        this.panel.hide();
    }
}
