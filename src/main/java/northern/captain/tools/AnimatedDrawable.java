package northern.captain.tools;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import northern.captain.seabattle.SeabattleNC;

public final class AnimatedDrawable extends Drawable
{

    public AnimatedDrawable(Drawable drawable1, Animation animation1)
    {
        transformation = new Transformation();
        running = false;
        startTime = 0L;
        forceDraw = false;
        drawable = drawable1;
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
        animation = animation1;
        drawable.setBounds(0, 0, width, height);
    }

    public final void start()
    {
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
        Drawable drawable1;
        drawable1 = drawable;
        boolean flag = false;
        if (drawable1 != null)
        {
            int i = canvas.save();
            canvas.translate(offsetX, offsetY);
            Animation animation1 = animation;
            if ((running || forceDraw) && animation1 != null)
            {
                if (startTime == 0L)
                {
                    startTime = AnimationUtils.currentAnimationTimeMillis();
                }
                animation1.getTransformation(startTime, transformation);
                canvas.concat(transformation.getMatrix());
                startTime = 0L;
            }
            drawable1.draw(canvas);
            canvas.restoreToCount(i);
            boolean flag1 = false;
            if (animation != null)
            {
                boolean flag2 = animation.hasEnded();
                flag1 = false;
                if (!flag2)
                {
                    flag1 = true;
                }
            }
            if (flag1)
            {
                flag = true;
            }
            running = flag;
        }
    }

    @Override
    public final int getOpacity()
    {
        Drawable drawable1 = drawable;
        int i;
        if (drawable1 != null)
        {
            i = drawable1.getOpacity();
        } else
        {
            i = -2;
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
        baseWidth = (baseWidth * displaymetrics.densityDpi) / 160;
        baseHeight = (baseHeight * displaymetrics.densityDpi) / 160;
    }
}
