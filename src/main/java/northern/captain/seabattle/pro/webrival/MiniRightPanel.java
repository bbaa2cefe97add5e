/*
 * A small overlay panel placed above the editor frame that hides itself when a touch on its
 * content ends. setupMiniPanel attaches it to the activity, then hands the new overlay a renderer
 * and a touch listener.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.CanvasRenderer;
import northern.captain.tools.OverlayLayout;
import northern.captain.tools.OverlayScreen;

public final class MiniRightPanel extends OverlayScreen {

	public MiniRightPanel() {
		super(R.id.editorMainFrameLayout1, 0);
	}
	
	@Override
	public final void show() {
		super.show();
		// Brings the overlay above its sibling views, so the panel is drawn on top of the frame.
		overlay.bringToFront();
	}

	@Override
	public final void attach(SeabattleNC parent) {
			super.attach(parent);
			overlay = (OverlayLayout) game
					.inflateLayout(R.layout.toppan_mini_right, R.id.topPanelMiniLay);
			// A touch anywhere on this inner layout hides the whole panel.
			overlay.findViewById(R.id.toppanMiniLinLayAll).setOnTouchListener(new MiniRightPanelTouchListener(this));
	}
	
	public final void setupMiniPanel(SeabattleNC game, CanvasRenderer panel, View.OnTouchListener touchListener) {
		// attach must run first because it creates the overlay used by the next two lines.
		attach(game);
		overlay.setRenderer(panel);
		overlay.setTouchListener(touchListener);
	}

}
