package northern.captain.tools;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

/**
 * A little fading effect for view's drawable.
 */
public final class FadeHelper {
	/**
	 * Must be set before draw is called.
	 */
	Drawable drawable;
	long duration;
	long startTime;
	long now;
	boolean running=false;
	int minAlpha=0;
	int maxAlpha=255;
	
	public FadeHelper(){
		this.duration=400L;
	}
	
	/**
	 * Flags up the helper to start the fading.
	 */
	public final void start(){
		startTime=AnimationUtils.currentAnimationTimeMillis();
		running=true;
	}
	
	public final void setAlphaRange(int minAlpha,int maxAlpha){
		this.minAlpha=minAlpha;
		this.maxAlpha=maxAlpha;		
	}
	
	/**
	 * The draw method to be called in the View
	 * 
	 * @param canvas The canvas to draw on.
	 */
	public final void draw(Canvas canvas){
		// When idle, the drawable is drawn with whatever alpha it last received.
		if(!running){
			drawable.draw(canvas);
		}else{
			now=AnimationUtils.currentAnimationTimeMillis();
			// Once the duration has passed, alpha is fixed at maxAlpha and fading stops. The view
			// must keep redrawing until then, because the helper never invalidates.
			if(now>startTime+duration){
				running=false;
				drawable.setAlpha(maxAlpha);
				drawable.draw(canvas);
			}else{
				// Linear fade with integer maths. For example, 0..255 at 200 of 400 ms gives 127.
				int targetAlpha=minAlpha+(maxAlpha-minAlpha)*(int)(now-startTime)/(int)duration;
				drawable.setAlpha(targetAlpha);
				drawable.draw(canvas);
			}
		}
	}
	
	/**
	 * Define drawable to render with fade effect.
	 * @param drawable The Drawable to fade in.
	 */
	public final void setDrawable(Drawable drawable){
		this.drawable=drawable;
	}
	
	public final boolean isRunning(){
		return running;
	}

}
