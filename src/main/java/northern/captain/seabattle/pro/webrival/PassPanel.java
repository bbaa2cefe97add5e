/*
 * An overlay that asks the players to pass the device and holds back an action until they do.
 * onDone stores the action, writes a message naming one player and shows the panel. A click on the
 * slider calls completePass, which hides the panel, runs the stored action once and clears it.
 * show and attach do nothing while the panel is not interactive.
 */
package northern.captain.seabattle.pro.webrival;

import android.widget.TextView;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.CompletionListener;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.OverlayLayout;
import northern.captain.tools.OverlayScreen;
import northern.captain.tools.Slider;
import northern.captain.tools.ToastManager;

public final class PassPanel extends OverlayScreen implements CompletionListener {

	public PassPanel() {
		super(R.id.battleFrameLay, 0);
		// The show and hide animations slide the panel in from the top and back out the same way.
		showOutAnim = R.anim.show_me_top_bot_noscale;
		showInAnim = R.anim.show_me_top_bot_noscale;
		hideOutAnim = R.anim.hide_me_bot_top;
		hideInAnim = R.anim.hide_me_bot_top;

	}

	@Override
	public final void show() {
		// A panel that is not interactive never appears, so a stored action waits until
		// completePass is called some other way.
		if (!interactive)
			return;
		super.show();
		((Slider)overlay.findViewById(R.id.topPassSlider)).refresh();
	}
	
	@Override
	public final void attach(SeabattleNC parent) {
		game = parent;
		// Builds the overlay only when the panel is not yet shown and is interactive. Repeated
		// calls keep the views that already exist.
		if (!shown && interactive) {
			super.attach(parent);
			overlay = (OverlayLayout) game
					.inflateLayout(R.layout.toppanel_pass, R.id.topPassLay);
			overlay.setOnClickListener(new PassPanelClickListener(this));
			
			((Slider)overlay.findViewById(R.id.topPassSlider)).setOnClickListener(new PassSliderClickListener(this));

			TextView txt = ((TextView) overlay.findViewById(R.id.topPassMsgLbl));
			txt.setTypeface(game.mainTypeface);
			
		}
	}	
	
	public final void completePass(){
		hide();
		// When nothing is stored, this only hides the panel.
		if (pendingAction != null)
			pendingAction.run();
		// Clearing the action stops a second slide from running it again.
		pendingAction = null;
	}
	
	private Runnable pendingAction;
	
	@Override
	public final void onDone(boolean ourFault, Runnable task) {
		pendingAction = task;
		TextView txt = ((TextView) overlay.findViewById(R.id.topPassMsgLbl));
		BoardSwapState context = game.getBoardState();
		// ourFault names the other player, otherwise this player's own name is used. Both go into
		// message 32.
		txt.setText(ToastManager.buildMessageText(ourFault ? new PlayerProfile(context.otherName) : new PlayerProfile(context.name), new Message2(32)));
		show();		
	}
	
}
