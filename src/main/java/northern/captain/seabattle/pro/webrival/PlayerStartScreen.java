/*
 * Loads the pre-game screen that shows both players' names and sailor pictures facing each other.
 * onEnter sets the layout, applies the typeface, fills the two names and looks up each player in
 * the registry to pick a picture. It registers a PlayerStartClickListener on the first button,
 * which fades out the layout before continuing. The fade-in starts only after all the content has
 * been set.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.ResourceCatalog;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.screens.PanelBase;
import northern.captain.seabattle.screens.SessionEvent;
import northern.captain.seabattle.screens.StateController;

public final class PlayerStartScreen extends PanelBase {

	public PlayerStartScreen(StateController controller, BoardSwapState context) {
		super(controller, context);
	}

	private void setLabelText(int txtId, String name) {
		TextView txt = ((TextView) game.findViewById(txtId));
		txt.setText(name);		
	}
	
	@Override
	public final void onEnter(SessionEvent e) {
		game.setContentView(R.layout.player_start);
		// A delay of 0 fades every child in together.
		final ViewGroup mainLay = ((ViewGroup)game.findViewById(R.id.playerStartMainLayout));
		mainLay
				.setLayoutAnimation(new LayoutAnimationController(
						AnimationUtils.loadAnimation(game, R.anim.fade_in),
						0));
		
		applyTypeface(R.id.plStartFirstLbl);
		applyTypeface(R.id.plStartSecondLbl);
		applyTypeface(R.id.plStartVsLbl);
		
		// The first label shows this player's name and the second shows the other player's name.
		setLabelText(R.id.plStartFirstLbl, context.name);
		setLabelText(R.id.plStartSecondLbl, context.otherName);
		
		// This is the same layout as mainLay. The click listener fades it out before moving on.
		View view = game.findViewById(R.id.playerStartMainLayout);
		View but = game.findViewById(R.id.plStartFirstBut);
		but.setOnClickListener(new PlayerStartClickListener(this, view));
		
		// getOrCreate returns a registry entry even for a name not yet known, so both pictures
		// always resolve.
		game.findViewById(R.id.plStartVIm1).setBackgroundResource(ResourceCatalog.getInstance().getSailorImage(PlayerRegistry.getInstance().getOrCreate(context.name).friendCode));
		game.findViewById(R.id.plStartVIm2).setBackgroundResource(ResourceCatalog.getInstance().getSailorImage(PlayerRegistry.getInstance().getOrCreate(context.otherName).friendCode));
		
		// Starting the animation last makes the fade show the labels and pictures already filled
		// in.
		mainLay.startLayoutAnimation();
	}

}
