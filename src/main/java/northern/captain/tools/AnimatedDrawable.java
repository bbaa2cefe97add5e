/*
 * Wraps another drawable and draws it at a set offset through its Animation's current
 * transformation while that animation runs. start initializes the animation against the wrapped
 * drawable's intrinsic size and a density-scaled base size. Each draw samples the animation at
 * startTime, or at the current animation clock when startTime is zero, and then resets startTime.
 * After every draw, running follows whether the animation has ended, which lets a caller such as
 * AnimationQueue drop finished items.
 */
package northern.captain.tools;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import northern.captain.seabattle.SeabattleNC;

public final class AnimatedDrawable extends Drawable
{

    public AnimatedDrawable(Drawable drawable, Animation animation)
    {
        transformation = new Transformation();
        running = false;
        startTime = 0L;
        forceDraw = false;
        this.drawable = drawable;
        // The wrapped drawable is fixed to its intrinsic size at the origin, and the offset is
        // applied by translating the canvas.
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
        this.animation = animation;
        drawable.setBounds(0, 0, width, height);
    }

    public final void start()
    {
        // The shared base size serves as the parent size for animation values given relative to
        // the parent.
        animation.initialize(width, height, baseWidth, baseHeight);
        animation.startNow();
        running = true;
    }

    public final void setOffset(int i, int j)
    {
        offsetX = i;
        offsetY = j;
    }

    public final boolean isRunning()
    {
        return running;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        if (drawable != null)
        {
            int i = canvas.save();
            canvas.translate(offsetX, offsetY);
            if ((running || forceDraw) && animation != null)
            {
                // A zero startTime means the caller supplied no frame time, so the current clock
                // is used. Clearing it after use makes the next draw need a fresh time.
                if (startTime == 0L)
                {
                    startTime = AnimationUtils.currentAnimationTimeMillis();
                }
                animation.getTransformation(startTime, transformation);
                canvas.concat(transformation.getMatrix());
                startTime = 0L;
            }
            drawable.draw(canvas);
            canvas.restoreToCount(i);
            // Once the animation has ended, running becomes false. forceDraw still keeps the final
            // transformation applied on later draws.
            running = animation != null && !animation.hasEnded();
        }
    }

    @Override
    public final int getOpacity()
    {
        int i;
        if (drawable != null)
        {
            i = drawable.getOpacity();
        } else
        {
            i = PixelFormat.TRANSPARENT;
        }
        return i;
    }

    @Override
    public final void setAlpha(int i)
    {
        if (drawable != null)
        {
            drawable.setAlpha(i);
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorfilter)
    {
        if (drawable != null)
        {
            drawable.setColorFilter(colorfilter);
        }
    }

    public static int baseWidth;
    public static int baseHeight;
    private Drawable drawable;
    private int width;
    private int height;
    private Animation animation;
    private int offsetX;
    private int offsetY;
    private Transformation transformation;
    private boolean running;
    public long startTime;
    public boolean forceDraw;

    static 
    {
        baseWidth = 320;
        baseHeight = 480;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        SeabattleNC.instance().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // This block reads the display through the main activity as the class loads. For example,
        // at 240 dpi the base becomes 320*240/160 = 480 by 480*240/160 = 720.
        baseWidth = (baseWidth * displaymetrics.densityDpi) / 160;
        baseHeight = (baseHeight * displaymetrics.densityDpi) / 160;
    }
}
