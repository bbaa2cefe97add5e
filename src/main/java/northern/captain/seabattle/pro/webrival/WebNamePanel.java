/*
 * Shows a panel over the editor with this player's name and a button whose picture depends on the
 * shared flags. attach reloads the shared board state on each call. It builds the views only while
 * the panel is not shown.
 */
package northern.captain.seabattle.pro.webrival;

import android.widget.Button;
import android.widget.TextView;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.OverlayLayout;
import northern.captain.tools.OverlayScreen;

public final class WebNamePanel extends OverlayScreen {

	public WebNamePanel() {
		super(R.id.editorMainFrameLayout1, 0);
		// All four panel animations are 0, so the panel appears and disappears without sliding.
		showOutAnim = 0;
		showInAnim = 0;
		hideOutAnim = 0;
		hideInAnim = 0;
	}

	@Override
	public final void show() {
		super.show();
	}
	
	private BoardSwapState context;
	
	@Override
	public final void attach(SeabattleNC parent) {
		game = parent;
		context = game.getBoardState();
		if (!shown) {
			super.attach(parent);
			overlay = (OverlayLayout) game
					.inflateLayout(R.layout.toppanel_web, R.id.topWebLay);
			Button webBut = (Button)overlay.findViewById(R.id.topWebBut);
			webBut.setOnClickListener(new WebNamePanelClickListener(this));

			TextView txt = ((TextView) overlay.findViewById(R.id.topWebText));
			txt.setTypeface(game.mainTypeface);
			// Names longer than 10 characters are cut. For example, "Seabattlers" (11 characters)
			// becomes "Seabattler".
			txt.setText(context.name.length() > 10 ? context.name.substring(0, 10) : context.name);
			// Checks bit 8 of the flags. Flags 12 has it set and shows the first picture, while
			// flags 4 does not and shows the second.
			webBut.setBackgroundResource((context.flags & 8) != 0 ? R.drawable.v2_pass_first : R.drawable.v2_pass_second);
		}
		
	}

	@Override
	public final void hide() {
		super.hide();
	}
}
