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
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import northern.captain.seabattle.game.AndroidPlayer;
import northern.captain.seabattle.game.FieldLayout;
import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.model.Cell;
import northern.captain.seabattle.pro.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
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

    /**
     * Waits until the phone's worker thread has done the jobs queued so far (each after its 1 s
     * pause), so that none of them runs into the next test's or a restarted activity's start.
     */
    public static void finishPhoneJobs() {
        AndroidPlayer worker = ReflectionHelpers.getStaticField(AndroidPlayer.class, "instance");
        if (worker != null && worker.isAlive())
            shadowOf(worker.getLooper()).idle();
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

    /** A tap on the battle field's cell x * 10 + y. */
    public static void fire(Activity app, int cell) {
        FieldLayout grid = new FieldLayout(app);
        View field = app.findViewById(R.id.battleView);
        int x = grid.cellToX(cell / 10) + grid.cellWidth / 2, y = grid.cellToY(cell % 10) + grid.cellHeight / 2;
        touch(field, MotionEvent.ACTION_DOWN, x, y);
        touch(field, MotionEvent.ACTION_UP, x, y);
    }

    /** A touch down and up in the middle of the view. */
    public static void tap(Activity app, int id) {
        View v = app.findViewById(id);
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /** A cell not fired at yet, with a ship or without, as x * 10 + y; -1 when there is none. */
    public static int find(GameSession field, boolean ship) {
        for (int i = 0; i < 100; i++) {
            Cell c = field.getCell(i / 10, i % 10);
            if (c.hasFlag(2) == ship && !c.hasFlag(8) && (ship || !c.hasFlag(4)))
                return i;
        }
        return -1;
    }

    /** The cells of the field that carry the flag. */
    public static int count(GameSession field, int flag) {
        int n = 0;
        for (int i = 0; i < 100; i++)
            if (field.getCell(i / 10, i % 10).hasFlag(flag))
                n++;
        return n;
    }

    /** The text of the latest toast, a warning's or an info's. */
    public static String toastText() {
        View toast = ShadowToast.getLatestToast().getView();
        TextView warning = (TextView) toast.findViewById(R.id.toastWarnText);
        return (warning != null ? warning : (TextView) toast.findViewById(R.id.toastInfoText)).getText().toString();
    }

    /** A warning toast with this text has been shown (others, such as the checks' remarks, may follow). */
    public static boolean toasted(Activity app, int text) {
        for (android.widget.Toast toast : shadowOf(app.getApplication()).getShownToasts()) {
            TextView v = toast.getView() == null ? null : toast.getView().findViewById(R.id.toastWarnText);
            if (v != null && v.getText().toString().equals(app.getString(text)))
                return true;
        }
        return false;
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
