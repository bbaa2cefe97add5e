package northern.captain.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Container that can replace the canvas's dispatchDraw method,
 * and intercept touch events for custom canvas events.
 */
public class OverlayLayout extends LinearLayout{
	private View.OnTouchListener touchListener;
	private CanvasRenderer renderer;
	/**
	 * When false, nothing is drawn, not even the children, and touches are reported as unhandled,
	 * so other views may receive them.
	 */
	private boolean interactive=true;
	
	/**
	 * Creates a new OverlayLayout.
	 * 
	 * @param context The application context.
	 */
	public OverlayLayout(Context context){
		super(context);
	}
	
	/**
	 * Creates a new OverlayLayout.
	 * 
	 * @param context The application context.
	 * @param attrs The XML attributes for the layout.
	 */
	public OverlayLayout(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	/**
	 * Attaches a touch listener to intercept touch screen events.
	 * 
	 * @param listener A listener for touch screen events.
	 */
	public final void setTouchListener(OnTouchListener listener){
		this.touchListener=listener;
	}
	
	/**
	 * Attaches a renderer to replace the default drawing of the children.
	 * 
	 * @param renderer The CanvasRenderer that draws the layout.
	 */
	public final void setRenderer(CanvasRenderer renderer){
		this.renderer=renderer;
	}
	
	public final void setInteractive(boolean value){
		this.interactive=value;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas){
		if(interactive){
			// A renderer replaces child drawing entirely. Children are not drawn underneath it.
			if(renderer!=null)
				renderer.render(canvas);
			else
				super.dispatchDraw(canvas);
		}
	}
		
	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
		if(!interactive)
			return false;
		// With a touch listener set, its result is returned and children never receive the event.
		if(touchListener!=null)
			return touchListener.onTouch(this,event);
		return super.dispatchTouchEvent(event);
	}
}
