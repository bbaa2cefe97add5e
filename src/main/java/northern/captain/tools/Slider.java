/*
 * Horizontal slide-to-confirm control. A press counts only within the leftmost startPercent of the
 * width, and dragging moves the thumb between minPos and maxPos. A release at or beyond endPercent
 * snaps the thumb to the end and calls the click listener; an earlier release returns it to the
 * start. Drawables and percentages come from styled attributes, and the ranges are computed on the
 * first draw.
 */
package northern.captain.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import northern.captain.seabattle.pro.StyleableAttrs;

/**
 * A view that allows user to drag a slider horizontally between two
 * boundaries.
 */
public class Slider extends View{
	/**
	 * Stays 0 in this class; SliderMidVertical sets it to report which end was reached.
	 */
	protected int value=0;
	protected boolean dragging=false;
	protected int startPercent=30;
	protected int endPercent=75;
	protected int padding=0;
	protected int clickLimit;
	protected int releaseThreshold;
	protected View.OnClickListener clickListener;
	protected Drawable thumb;
	protected Drawable track;
	protected int trackWidth,trackHalfWidth;
	protected int trackHeight,trackHalfHeight;
	protected int thumbWidth,halfThumbWidth;
	protected int thumbHeight,halfThumbHeight;
    protected int position;
    protected int minPos;
    protected int maxPos;
    protected int viewWidth;
    
    /**
     * Constructors and misc.
     */
	public Slider(Context context){
		super(context);
	}
	
	public Slider(Context context,AttributeSet attrs){
		super(context,attrs);
		readAttributes(context,attrs);
	}
	
	public Slider(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		readAttributes(context,attrs);
	}
	
	/**
	 * Index 0 of StyleableAttrs.attrIds is the thumb and must be present, since its size is read
	 * right away. Index 1 is the optional track, 2 and 3 are the percentages, and 4 is the
	 * padding.
	 */
	private final void readAttributes(Context context,AttributeSet attrs){
		TypedArray a=context.obtainStyledAttributes(attrs,StyleableAttrs.attrIds);
		thumb=a.getDrawable(0);
		thumbWidth=thumb.getIntrinsicWidth();
		halfThumbWidth=thumbWidth/2;
		thumbHeight=thumb.getIntrinsicHeight();
		halfThumbHeight=thumbHeight/2;
		startPercent=a.getInteger(2,startPercent);
		endPercent=a.getInteger(3,endPercent);
		padding=a.getDimensionPixelOffset(4,padding);
		track=a.getDrawable(1);
		if(track!=null){
			trackWidth=track.getIntrinsicWidth();
			trackHalfWidth=trackWidth/2;		
			trackHeight=track.getIntrinsicHeight();
			trackHalfHeight=trackHeight/2;	
		}
		a.recycle();
	}
	
	public final void refresh(){
		resetPosition();
		invalidate();
	}
	
	/**
	 * Ignores its argument and reads getWidth. Example: width 400 and a thumb 40 wide give minPos
	 * 20, maxPos 380, clickLimit 120 at 30 percent and releaseThreshold 300 at 75 percent.
	 */
	protected void layoutRange(int actualSize){
		viewWidth=getWidth();
		minPos=halfThumbWidth;
		maxPos=viewWidth-halfThumbWidth;
		clickLimit=viewWidth*startPercent/100;			
		releaseThreshold=viewWidth*endPercent/100;
		if(position<minPos)position=minPos;
	}
	
	protected void onSlideEnd(){
        position=maxPos;
		invalidate();
		if(clickListener!=null){
			clickListener.onClick(this);
		}
	}
	
	public void resetPosition(){
        position=minPos;
	}
	
	public final int getValue(){
		return this.value;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
        super.onDraw(canvas);			
		if(thumb!=null){
			// Ranges are computed on the first draw, while viewWidth is still 0, because the width
			// is not known before layout.
			if(viewWidth==0)layoutRange(viewWidth);
			int halfViewHeight=getHeight()/2;
			if(track!=null){
				track.setBounds(0,halfViewHeight-trackHalfHeight,viewWidth-1,halfViewHeight-trackHalfHeight+trackHeight);
				track.draw(canvas);
			}
			thumb.setBounds(position-halfThumbWidth,halfViewHeight-halfThumbHeight,position-halfThumbWidth+thumbWidth,halfViewHeight-halfThumbHeight+thumbHeight);
			thumb.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
        final int x=(int)event.getX();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// A press right of clickLimit is ignored for the whole gesture, because MOVE and UP
			// only act while dragging is true.
			if(x>clickLimit){
				dragging=false;
				break;
			}
			if(x<minPos){
				resetPosition();
			}else{
                position=x;
			}
			dragging=true;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if(dragging){
				dragging=false;
				// With the example ranges, a release at x 250 slides back to 20, while one at 320
				// snaps to 380 and fires the listener.
				if(x<releaseThreshold){
					refresh();
				}else{
					onSlideEnd();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(dragging){
				if(x<minPos){
	                position=minPos;
				}else if(x>maxPos){
	                position=maxPos;
				}else{
	                position=x;
				}
				invalidate();
			}
			break;
		}
		// Returning true for every event keeps the whole gesture coming to this view.
		return true;
	}

	@Override
	public void setOnClickListener(OnClickListener l){
		this.clickListener=l;
	}
}
