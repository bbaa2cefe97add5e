/*
 * A panel over the editor that shows the name of the web room in shared state. The button has an
 * on picture when a room is stored and an off picture when none is. Each show slides the content
 * in after a 500 ms delay. The panel is itself the Runnable that a click runs after fading out the
 * editor, which sends key 3.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.OverlayLayout;
import northern.captain.tools.OverlayScreen;

public final class WebPanel extends OverlayScreen implements Runnable {

	public WebPanel() {
		super(R.id.editorMainFrameLayout1, 0);
		showOutAnim = 0;
		showInAnim = 0;
		hideOutAnim = 0;
		hideInAnim = 0;
	}

	private Animation slideAnimation;
	
	@Override
	public final void show() {
		super.show();
		View hideContent = overlay.findViewById(R.id.topPanelWebContent);
		// Set before every start, so each showing waits 500 ms before the slide.
		slideAnimation.setStartOffset(500);
		hideContent.startAnimation(slideAnimation);
	}
	
	private BoardSwapState context;
	
	@Override
	public final void attach(SeabattleNC parent) {
		game = parent;
		context = game.getBoardState();
		// The animation and views are created only while the panel is not shown. The context is
		// refreshed on every call.
		if (!shown) {
			slideAnimation = AnimationUtils.loadAnimation(game,
					R.anim.show_me_right_left_shake);
			super.attach(parent);
			overlay = (OverlayLayout) game
					.inflateLayout(R.layout.toppanel_web, R.id.topWebLay);
			Button webBut = (Button)overlay.findViewById(R.id.topWebBut);
			webBut.setOnClickListener(new WebPanelClickListener(this));

			TextView txt = ((TextView) overlay.findViewById(R.id.topWebText));
			txt.setTypeface(game.mainTypeface);
			if (context.state != null) {
				// Room names longer than 10 characters are cut to their first 10.
				txt.setText(context.state.name.length() > 10 ? context.state.name.substring(0, 10) : context.state.name);
				webBut.setBackgroundResource(R.drawable.v2_web_friends_on);
			} else {
				// With no room stored, the text keeps whatever the layout defines and the off
				// picture is used.
				webBut.setBackgroundResource(R.drawable.v2_web_friends_off);
			}
		}
		
	}

	@Override
	public final void hide() {
		super.hide();
	}

	@Override
	public final void run() {
		// Runs once the fade-out ends and sends key 3 to the state controller.
		game.getStateController().handleKey(3);
	}
	
}
