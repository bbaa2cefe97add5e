/*
 * Base class for an overlay layout placed inside a FrameLayout container of the game activity.
 * attach finds the container, and addToContainer inserts the overlay once and resets it to hidden.
 * show and hide then animate the overlay against an optional target view and keep the static
 * openCount in step with the shown flag. Subclasses must assign overlay before addToContainer,
 * show or hide.
 */
package northern.captain.tools;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;

public abstract class OverlayScreen {
	protected int layoutId = 0;
	protected int targetViewId = 0;
	protected FrameLayout container;
	/**
	 * Static, so it counts shown overlays across every instance. show increments it only when not
	 * already shown.
	 */
	public static int openCount = 0;
	public SeabattleNC game;
	public OverlayLayout overlay;

	public OverlayScreen(final int layoutId, final int targetViewId) {
		this.layoutId = layoutId;
		this.targetViewId = targetViewId;
	}

	protected static void applyTypeface(View parent, int viewId) {
		TextView tv = (TextView) parent.findViewById(viewId);
		tv.setTypeface(SeabattleNC.instance().mainTypeface);
	}

	/**
	 * While the overlay slides in, the target view plays hideOutAnim. That id is loaded without a
	 * zero check, so it must be valid whenever targetViewId is set.
	 */
	public void show() {
		if(shown)
			return;

		OverlayScreen.openCount++;
		shown = true;
		overlay.setInteractive(true);

		if(showInAnim != 0)
			overlay.startAnimation(AnimationUtils.loadAnimation(game.getBaseContext(), showInAnim));
		if(targetViewId != 0)
			container.findViewById(targetViewId).startAnimation(AnimationUtils.loadAnimation(game.getBaseContext(), hideOutAnim));
		overlay.invalidate();
	}

	/**
	 * With hideInAnim set to 0, hiding is immediate and only acts when shown. Otherwise the state
	 * change waits for OverlayHideListener at the end of the animation, while the target view
	 * plays showOutAnim.
	 */
	public void hide() {
		if(hideInAnim == 0) {
			if(shown) {
				openCount--;
				overlay.setInteractive(false);
				if(onHidden != null)
					onHidden.run();
				onHidden = null;
				shown = false;
			}
			return;
		}
		Animation anim = AnimationUtils.loadAnimation(game.getBaseContext(), hideInAnim);
		anim.setAnimationListener(new OverlayHideListener(this));
		if(targetViewId != 0)
			container.findViewById(targetViewId).startAnimation(AnimationUtils.loadAnimation(game.getBaseContext(), showOutAnim));
		overlay.startAnimation(anim);
	}
	/**
	 * Runs once, after the next completed hide, then is dropped.
	 */
	Runnable onHidden;

	public final void setOnHidden(final Runnable onHidden) {
		this.onHidden = onHidden;
	}

	public final void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	protected final void setTextById(final int id, final String s) {
		OverlayLayout ol = overlay;
		TextView tv = (TextView) ol.findViewById(id);
		tv.setText(s);
	}

	/**
	 * Looks up the overlay's id so a repeated call does not add the view twice. shown is reset
	 * without touching openCount.
	 */
	public final void addToContainer() {
		if(container.findViewById(overlay.getId()) == null) {
			container.addView(overlay);
			container.bringChildToFront(overlay);
		}
		overlay.setInteractive(false);
		shown = false;
	}

	/**
	 * Clears only the flag. openCount and interactivity are left unchanged.
	 */
	public final void markNotShown() {
		shown = false;
	}

	/**
	 * Must run before addToContainer, show or hide, which all use container or game.
	 */
	public void attach(SeabattleNC game){
		this.game =  game;
		container = (FrameLayout) this.game.findViewById(layoutId);
	}

	/**
	 * By default the overlay slides in from the right while the target slides out. A subclass can
	 * set hideInAnim to 0 for an instant hide.
	 */
	protected int showInAnim = R.anim.show_me_right_left_noscale;
	protected int showOutAnim = R.anim.show_me_left_right_noscale;
	protected int hideInAnim = R.anim.hide_me_left_right;
	protected int hideOutAnim = R.anim.hide_me_right_left;
	protected boolean shown = false;
	protected boolean interactive = false;
}
