/*
 * Handler for the info dialog's site button: it dismisses the dialog, then opens a fixed web
 * address through MarketLink with the app's SeabattleNC instance.
 */
package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.tools.MarketLink;

final class VisitSiteListener implements View.OnClickListener {
	final InfoDialog dialog;

	VisitSiteListener(InfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		new MarketLink("http://www.boardgame.example").openMarket(SeabattleNC
				.instance());
	}
}
