/*
 * Registers views as animated buttons and plays their press, highlight and entrance animations.
 * addButton and addButtonView append a ButtonEntry to buttons and return its position, and that
 * same position indexes pressAnims and offsetAnims, so those lists must be loaded in button order
 * with at least as many elements as there are buttons. When a registered view is touched, a
 * forwarder routes the event to handleTouch. A release inside the view records selectedIndex and
 * starts highlightAnim, whose end listener comes from setHighlightAnimation. clickSelected then
 * fires the stored listener once.
 */
package northern.captain.tools;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;

public class ButtonAnimator {
	/**
	 * The supplied ViewFinder is what addButton uses to resolve ids into views.
	 */
	public ButtonAnimator(Activity activity, ViewFinder viewFinder) {
		super();
		this.activity = activity;
		this.viewFinder = viewFinder;
	}

	/**
	 * Resolves ids through an OwnerViewFinder built around this animator.
	 */
	public ButtonAnimator(Activity activity) {
		super();
		this.activity = activity;
		this.viewFinder = new OwnerViewFinder(this);
	}

	/**
	 * When a listener is given, the id must resolve to a view, because the touch forwarder is set
	 * on it. A null listener registers the view for animation only, and its touches are not routed
	 * here.
	 */
	public final int addButton(final int id, final View.OnClickListener listener) {
		View v = viewFinder.findViewById(id);
		final int res = buttons.size();
		buttons.add(new ButtonEntry(this, id, v, listener));
		if(listener != null) {
			v.setOnTouchListener(new ViewTouchForwarder(this));
		}
		return res;
	}
	
	/**
	 * Same as addButton, but the caller supplies the view directly and it gets a
	 * ViewTouchForwarderAlt.
	 */
	public final int addButtonView(final int id, final View v, final View.OnClickListener listener) {
		final int res = buttons.size();
		buttons.add(new ButtonEntry(this, id, v, listener));
		if(listener != null) {
			v.setOnTouchListener(new ViewTouchForwarderAlt(this));
		}
		return res;
	}

	/**
	 * Returning true consumes every event, so the view's own touch handling never runs. Only down
	 * and up are handled, and any other action falls through with no effect.
	 */
	final boolean handleTouch(final View v, final MotionEvent event) {
		final int action = event.getAction();
	    switch(action){
	        case MotionEvent.ACTION_DOWN: {
	        	SeabattleNC.instance().getTimer().onShot(10, true);
	        	v.startAnimation(scaleUpAnim);
	        	break;
	        }
	        case MotionEvent.ACTION_UP: {
	        	int px = (int)event.getX();
				int py = (int)event.getY();
				// Coordinates are relative to the view, so with width 100 an x of 100 already
				// counts as outside. A release outside plays scale-down only, clicks nothing and
				// leaves selectedIndex as it was.
				boolean outsideBounds = px < 0 || px >= v.getWidth() || py < 0 || py >= v.getHeight();
	        	if (outsideBounds)
				{
					if(animateOnTouch) {
						v.startAnimation(scaleDownAnim);
					}
					break;
				}
				// Matches by view identity. A view that is not registered gives -1, which
				// clickSelected ignores.
				int foundIndex = -1;
				final int s = buttons.size();
	        	for(int i=0; i<s; ++i) {
	        		if(((ButtonEntry)buttons.get(i)).view == v) {
	        			foundIndex = i;
	        			break;
	        		}
	        	}
	        	selectedIndex = foundIndex;
	        	if(animateOnTouch) {
					final int selectedI = selectedIndex;
	        		final int s0 = buttons.size();
	        		// Buttons that are not selected and have a press animation start 100 ms apart
	        		// in list order. With button 1 selected, buttons 0, 2 and 3 get offsets 0, 100
	        		// and 200. A null entry does not advance the delay.
	        		int staggerDelay = 0;
	        		for(int i=0; i<s0; ++i) {
	        			View v0 = ((ButtonEntry)buttons.get(i)).view;
	        			if(i == selectedI) {
	        				v0.startAnimation(highlightAnim);
	        			} else {
	        				Animation pAnim = (Animation)pressAnims.get(i);
	        				if(pAnim == null) {
	        					// A null press animation clears whatever animation that view
	        					// holds.
	        					v0.setAnimation(null);
	        				} else {
	        					pAnim.setStartOffset(staggerDelay);
	        					pAnim.setFillAfter(true);
	        					staggerDelay += 100;
	        					v0.startAnimation(pAnim);
	        				}
	        			}
	        		}
	        	} else {
					clickSelected();
				}
	        	break;
	        }
	    }
	    return true;
	}

	/**
	 * Any index outside the list, -1 included, does nothing. Otherwise the listener fires and the
	 * index resets to -1, so a second call cannot click again.
	 */
	final void clickSelected(){
		if(selectedIndex < 0 || selectedIndex >= buttons.size()) {
			return;
		}
		ButtonEntry e = (ButtonEntry)buttons.get(selectedIndex);
		e.clickListener.onClick(e.view);
		selectedIndex = -1;
	}

	/**
	 * Fill-after keeps the selected button at the animation's end state.
	 */
	public final void setHighlightAnimation(final int ResId){
		highlightAnim = AnimationUtils.loadAnimation(activity, ResId);
		highlightAnim.setFillAfter(true);
		highlightAnim.setAnimationListener(new AnimationEndListener(this));
	}

	/**
	 * Replaces the listener of the first entry whose id is R.id.andScoreBut. No touch forwarder is
	 * installed here, so touches only reach it if the entry was added with a non-null listener.
	 */
	public final void setAndScoreClickListener(final View.OnClickListener listener){
		final int s0 = buttons.size();
		int i = 0;
		for(; i<s0; ++i) {
			// Nothing changes when no entry matches.
			if(((ButtonEntry)buttons.get(i)).viewId == R.id.andScoreBut) {
				((ButtonEntry)buttons.get(i)).clickListener = listener;
				break;
			}
		}
	}

	public final void loadScaleUpAnimation() {
		scaleUpAnim = AnimationUtils.loadAnimation(activity, R.anim.scale_up);
		scaleUpAnim.setFillAfter(true);
	}

	public final void loadScaleDownAnimation() {
		scaleDownAnim = AnimationUtils.loadAnimation(activity, R.anim.scale_down);
	}

	/**
	 * Appends without clearing. An id of 0 appends nulls, so those buttons get their animation
	 * cleared instead of pressed. Call reset first when rebuilding the buttons.
	 */
	public final void loadPressAnimations(final int pressAnimSetId, final int count) {
		for(int i=0; i<count; ++i) {
			if(pressAnimSetId == 0) {
				pressAnims.add(null);
			} else {
				Animation anim = AnimationUtils.loadAnimation(activity, pressAnimSetId);
				pressAnims.add(anim);
				anim.setFillAfter(true);
			}
		}
	}

 	/**
 	 * Each button gets its own Animation instance, so each can carry a different start offset.
 	 * Fill-before shows the first frame while the offset elapses.
 	 */
 	public void loadEntranceAnimations(final int entranceAnimSetId, final int count) {
		for(int i=0; i<count; ++i) {
			Animation anim = AnimationUtils.loadAnimation(activity, entranceAnimSetId);
			this.offsetAnims.add(anim);
			anim.setFillBefore(true);
		}
	}

	public void startOffsetAnimations(final int startDelay) {
		final int s0 = buttons.size();
		for(int i=0; i<s0; ++i) {
			Animation a = (Animation)offsetAnims.get(i);
			if(a != null) {
				// With startDelay 200 and the default step of 130, button 2 starts at 460 ms.
				// After setSlowStepDelay it starts at 800 ms.
				a.setStartOffset(startDelay + stepDelay * i);
				((ButtonEntry)buttons.get(i)).view.startAnimation(a);
			}
		}
	}

	public final void setSlowStepDelay(){
		stepDelay = 300;
	}

	/**
	 * Empties the button and per-button animation lists but keeps the scale and highlight
	 * animations already loaded.
	 */
	public final void reset(){
		offsetAnims.clear();
		pressAnims.clear();
		clearButtons();
	}
	
	public final void clearButtons() {
		buttons.clear();
	}

	/**
	 * ButtonEntry objects in registration order. The position in this list is the key shared with
	 * pressAnims, offsetAnims and selectedIndex.
	 */
	List buttons = new ArrayList();
	private int stepDelay = 130;
	private boolean animateOnTouch = true;
	Activity activity;
	ViewFinder viewFinder;
	Animation scaleUpAnim;
	Animation scaleDownAnim;
	Animation highlightAnim;
	List pressAnims = new ArrayList();
	List offsetAnims = new ArrayList();
	/**
	 * -1 means nothing is selected.
	 */
	int selectedIndex = -1;
}
