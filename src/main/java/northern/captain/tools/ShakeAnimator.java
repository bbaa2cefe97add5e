/*
 * Periodically shakes the R.id.Menu2Sailor view. start finds the view and posts this Runnable 4
 * seconds out, and run plays shakeAnim. When the shake ends, the listener posts the next run, so
 * shakes are 4 seconds apart measured from the end of the previous one. The scheduled flag keeps
 * at most one post pending. stop only clears active, so a run that is already posted returns
 * without shaking.
 */
package northern.captain.tools;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;

public final class ShakeAnimator implements Animation.AnimationListener, Runnable {

	private SeabattleNC game;
	private int viewId;
	private int delayMs;
	private Animation shakeAnim;

	public ShakeAnimator(SeabattleNC game){
		this.game = game;
		viewId = R.id.Menu2Sailor;
		delayMs = 4000;
		shakeAnim = AnimationUtils.loadAnimation(game, R.anim.shake_lr);
		shakeAnim.setAnimationListener(this);
	}
	
 	private Handler handler = new Handler();
 	private View menuView;
 	private boolean active = false;
 	private boolean scheduled = false;
 	
 	private void scheduleNext(){
 		if(!scheduled){
 	 		handler.postDelayed(this, delayMs);
 	 		scheduled = true;
 		}
 	}
 	
 	/**
 	 * If the view is missing, nothing is scheduled. A second call while a run is pending does not
 	 * post twice.
 	 */
 	public final void start(){
 		menuView = game.findViewById(viewId);
 		if(menuView != null){
 			active = true;
 	 		scheduleNext();
 		}
	}
 	
 	public final void stop(){
 		active = false;
 		shakeAnim.reset();
 	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(active){
			scheduleNext();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public final void run() {
		// Cleared first so scheduleNext can post again from this run or from the animation's end.
		scheduled = false;
		if(!active){
			return;
		}
		shakeAnim.reset();
		Animation prev = menuView.getAnimation();
		// shakeAnim was just reset, so if it is the view's last animation it counts as not started
		// and is replayed. Any other started animation makes this round skip to the next.
		if(prev == null || prev.hasStarted() == false){
			menuView.startAnimation(shakeAnim);
		} else {
			// The view is busy with another animation, so this round is skipped and retried after
			// the delay.
			scheduleNext();
		}
	}
}
