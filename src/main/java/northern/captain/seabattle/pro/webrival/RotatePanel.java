/*
 * A panel over the ship editor that slides in a full control layer. Taps on that layer rotate or
 * align the editor's ships. attach builds the views and both animations once. A background click
 * starts the show animation, whose end listener sets rotated. The hide animation's listener clears
 * it again. onTouch acts only while rotated is true. attachWithEditor must be used so that
 * editorView is set before any tap needs it.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.TopEditorView;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.OverlayLayout;
import northern.captain.tools.OverlayScreen;

public final class RotatePanel extends OverlayScreen implements View.OnTouchListener {

	public RotatePanel() {
		super(R.id.editorMainFrameLayout1, 0);
		// All four panel animations are 0. This panel slides its inner layer with its own
		// animations instead.
		showOutAnim = 0;
		showInAnim = 0;
		hideOutAnim = 0;
		hideInAnim = 0;
	}

	/**
	 * Package-visible so the click and animation listeners can start it and read it.
	 */
	Animation showAnimation;
	private Animation hideAnimation;
	
	OverlayLayout rotateOverlay;
	/**
	 * Set only by the end of the show animation and cleared only by the end of the hide animation.
	 */
	boolean rotated = false;
	private TopEditorView editorView;
	
	final void rotateBack() {
		rotateOverlay.startAnimation(hideAnimation);		
	}
	
	@Override
	public final void show() {
		super.show();
		// Every show starts with the inner layer not taking touches until a background click turns
		// it on.
		rotateOverlay.setInteractive(false);
	}

	@Override
	public final void attach(SeabattleNC parent) {
		this.game = parent;
		game.getBoardState();
		if (!shown) {
			showAnimation = AnimationUtils.loadAnimation(game,
					R.anim.show_me_top_left_right_noscale);
			hideAnimation = AnimationUtils.loadAnimation(game,
					R.anim.hide_me_top_left_right_noscale);
			
			// The listeners are set before the overlay is inflated. They only reach the overlay
			// once an animation runs.
			showAnimation.setAnimationListener(new RotateShowAnimationListener(this));
			hideAnimation.setAnimationListener(new RotateHideAnimationListener(this));
			super.attach(parent);
			overlay = (OverlayLayout) game
					.inflateLayout(R.layout.toppanel_rotate,
							R.id.topRotLay);
			
			rotateOverlay = (OverlayLayout) overlay.findViewById(R.id.LinLayOverFull);
			rotateOverlay.setInteractive(false);
			// This panel is the touch listener, so onTouch below receives the layer's touches.
			rotateOverlay.setTouchListener(this);
			
			Button st = (Button) overlay.findViewById(R.id.viewRotateEmptyBG);
			st.setOnClickListener(new RotateBackgroundClickListener(this));
		}
	}

	public final void attachWithEditor(SeabattleNC game, TopEditorView editorView) {
		// editorView is stored before attach. onTouch calls it for every tap outside the top-left
		// third.
		this.editorView = editorView;
		attach(game);
	}	
	
	@Override
	public final void hide() {
		super.hide();
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
	    int action = event.getAction();
	    // The return value is taken before any handling. Touches are consumed only while rotated,
	    // and otherwise fall through to the views below.
	    boolean res = rotated;
	    if (rotated && action == MotionEvent.ACTION_UP) {
	    	final int x = (int)event.getX();
	    	final int y = (int)event.getY();
	    	// Both axes use a third of the width. On a 300-wide view, (50,50) rotates back and
	    	// (50,200) aligns the ships to the bottom. (200,50) aligns them to the right, and anything
	    	// else rotates them.
	    	final int oneThird = v.getWidth() / 3;
	    	if (x < oneThird && y < oneThird) 
	    		rotateBack();
	    	else 
			if (x < oneThird) {
	    		editorView.alignShipsBottom();
	    	} else if (y < oneThird) {
	    		editorView.alignShipsRight();
	    	} else {
	    		editorView.rotateShips();
	    	}
		}
		return res;
	}
	
}
