package northern.captain.seabattle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Drives the app under Robolectric as a user does: the clock runs frame by frame and views are touched. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Runs the clock in frames of the given length and draws the window, so fades and animations end. */
    public static void run(Activity app, long ms, long frame) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += frame) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frame));
            draw(app.getWindow().getDecorView(), canvas);
        }
    }

    /** Draws a window with its drawing time stamped, as Android's own drawing does. */
    public static void draw(View decor, Canvas canvas) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        decor.draw(canvas);
    }

    public static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A touch down and up in the middle of the view. */
    public static void tap(Activity app, int id) {
        View v = app.findViewById(id);
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /**
     * The newest dialog on screen that holds the view. The integrity checks' remark opens a dialog
     * of its own whenever their thread gets to it, so the latest dialog may be that one.
     */
    public static Dialog dialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null)
                return shown.get(i);
        return null;
    }
}
