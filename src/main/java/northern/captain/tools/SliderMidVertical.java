/*
 * Vertical three-position variant of Slider. The thumb rests at mid-height, and a press must land
 * in a band around the middle. A release near the top or bottom snaps the thumb there, sets value
 * to 2 or 3 and calls the click listener; a release in between returns it to the middle.
 */
package northern.captain.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view that allows the user to drag a slider with defined boundaries
 * vertically, and release it near the top or the bottom to snap it there.
 */
public class SliderMidVertical extends Slider{
	protected int viewHeight=0;
	protected int hitTop;
	protected int hitBottom;
	protected int lowerThreshold;
	protected int upperThreshold;

	public SliderMidVertical(Context context){
		super(context);
	}
	
	public SliderMidVertical(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	public SliderMidVertical(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}

	@Override
	protected final void layoutRange(int actualHeight){
		// Example: height 200, a thumb 40 tall, padding 0, startPercent 30 and endPercent 75 give
		// minPos 20, maxPos 180, a hit band from 70 to 130, upperThreshold 75 and lowerThreshold
		// 125.
		int mid=actualHeight/2;
		minPos=halfThumbHeight+padding;
		maxPos=actualHeight-halfThumbHeight-padding;
		hitTop=mid-startPercent*mid/100;
		hitBottom=mid+startPercent*mid/100;
		upperThreshold=endPercent*mid/100;
		lowerThreshold=actualHeight-endPercent*mid/100;
		if(position<minPos)resetPosition();
	}
	
	@Override
	protected final void onSlideEnd(){
		position=(value==2)?minPos:maxPos;
		invalidate();
		if(clickListener!=null){
			clickListener.onClick(this);
		}
	}	

	@Override
	public final void resetPosition(){
		position=viewHeight/2;			
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawARGB(0,0,0,0);
		if(thumb!=null){
			// viewHeight is set before layoutRange so that resetPosition, which uses viewHeight/2,
			// centers the thumb instead of placing it at 0.
			if(viewHeight==0){
				viewHeight=getHeight();
				viewWidth=getWidth();
				layoutRange(viewHeight);	
			}
			int halfViewWidth=viewWidth/2;
			if(track!=null){
				track.setBounds(halfViewWidth-trackHalfWidth,0,halfViewWidth-trackHalfWidth+trackWidth,viewHeight-1);
				track.draw(canvas);
			}
			thumb.setBounds(halfViewWidth-halfThumbWidth,position-halfThumbHeight,halfViewWidth-halfThumbWidth+thumbWidth,position-halfThumbHeight+thumbHeight);
			thumb.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		final int y=(int)event.getY();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(y<hitTop || y>hitBottom){
				dragging=false;
				break;
			}
			if(y<minPos){
				resetPosition();
			}else{
				position=y;
			}
			dragging=true;
			// Each accepted press sets value back to 0, so getValue reports 2 or 3 only between a
			// completed slide and the next press.
			value=0;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if(dragging){
				dragging=false;
				// With the example numbers, a release at y 100 recenters the thumb, one at 60 sets
				// value 2 and snaps to 20, and one at 150 sets 3 and snaps to 180.
				if(y>upperThreshold && y<lowerThreshold){
					refresh();
				}else{
					if(y<=upperThreshold){
						value=2;
					}else{
						value=3;
					}
					onSlideEnd();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(dragging){
				if(y<minPos){
					position=minPos;
				}else if(y>maxPos){
					position=maxPos;
				}else{
					position=y;
				}
				invalidate();
			}
			break;
		}
		return true;
	}
}
