/*
 * Shows a board drawn by a RedShipRenderer that redraws as soon as a game session is set, and
 * turns the first touch after setCallback into a single run of the stored callback.
 */
package northern.captain.seabattle.pro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import northern.captain.seabattle.BaseBoardView;
import northern.captain.seabattle.RedShipRenderer;
import northern.captain.seabattle.game.GameSession;

public class AfterGameFieldView extends BaseBoardView {

	/**
	 * Run by the next touch and then cleared; while it is null, touches are still consumed but do
	 * nothing.
	 */
	Runnable callback;

	public AfterGameFieldView(Context context) {
		super(context);
	}

	public AfterGameFieldView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AfterGameFieldView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected final void init() {
		this.metrics = new RedShipRenderer(this.getContext());
	}

	public final void setCallback(Runnable callback) {
		this.callback = callback;
	}

	@Override
	public final void setBoard(GameSession model) {
		super.setBoard(model);
		this.refresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.callback != null) {
			this.callback.run();
		}
		// Cleared after running, so a second touch does not run it again until setCallback is
		// called once more.
		this.callback = null;
		// Returns true for every touch, so the view consumes all touch events whether or not a
		// callback was set.
		return true;
	}

}
