/*
 * Overlay panel with close and buy buttons that slides horizontally over the battle frame. attach
 * inflates the layout and wires the handlers only while the panel is not shown. It wires an
 * outside opener button only when targetViewId is non-zero.
 */
package northern.captain.seabattle.screens;

import android.widget.Button;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.OverlayLayout;
import northern.captain.tools.OverlayScreen;

public final class ProPanel extends OverlayScreen {
	public ProPanel() {
		super(R.id.battleFrameLay, 0);
		showOutAnim = R.anim.show_me_right_left_noscale;
		showInAnim = R.anim.show_me_left_right_noscale;
		hideOutAnim = R.anim.hide_me_left_right;
		hideInAnim = R.anim.hide_me_right_left;
	}

	@Override
	public void attach(SeabattleNC activity) {
		// The activity reference is refreshed even when the panel is shown and the rest of the
		// setup is skipped.
		this.game = activity;
		if (!shown) {
			super.attach(activity);
			this.overlay = ((OverlayLayout) this.game.inflateLayout(
					R.layout.toppanel_pro, R.id.topProLay));
			this.overlay.findViewById(R.id.topProLinLayAll).setOnTouchListener(
					new ProTouchListener(this));
			((Button) this.overlay.findViewById(R.id.topProCloseBut))
					.setOnClickListener(new ProCloseListener(this));
			((Button) this.overlay.findViewById(R.id.topProBuyBut))
					.setOnClickListener(new ProBuyListener(this));
			if (targetViewId != 0)
				((Button) this.container.findViewById(targetViewId))
						.setOnClickListener(new ProExtraListener(this));
		}
	}
}
