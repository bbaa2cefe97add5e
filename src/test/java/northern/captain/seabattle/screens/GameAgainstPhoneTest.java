package northern.captain.seabattle.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.FieldLayout;
import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.SeabattleNCAE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameAgainstPhoneTest {
	SeabattleNC app;

	@Test
	public void wonAtEasy() throws Exception {
		playToWin(0);
	}

	private void playToWin(int level) throws Exception {
		app = Robolectric.buildActivity(SeabattleNCAE.class).create().start().resume().visible().get();
		run(100);
		System.out.println("T " + (SystemClock.uptimeMillis()) + " line 41");
		long t0 = SystemClock.uptimeMillis();
		tap(R.id.NewBut);
		run(600);
		System.out.println("T " + (SystemClock.uptimeMillis()) + " line 45");
		assertEquals(72, state());
		app.getBoardState().name = "Ann";
		tap(R.id.playAnd);
		run(1000);
		System.out.println("T " + (SystemClock.uptimeMillis()) + " line 50");
		assertEquals(73, state());
		app.findViewById(R.id.topAIBut).performClick();
		run(50);
		System.out.println("T " + (SystemClock.uptimeMillis()) + " line 54");
		android.app.Dialog dlg = ShadowDialog.getLatestDialog();
		dlg.findViewById(level == 0 ? R.id.chooseAIEasyBut : level == 1 ? R.id.chooseAINormalBut : R.id.chooseAIHardBut).performClick();
		run(1500);
		System.out.println("T " + (SystemClock.uptimeMillis()) + " line 58");
		dlg.findViewById(R.id.chooseAIGo).performClick();
		run(100);
		System.out.println("T " + (SystemClock.uptimeMillis()) + " line 61");
		assertEquals(level, app.getBoardState().losses);
		tap(R.id.editorGo);
		run(500);
		System.out.println("T " + (SystemClock.uptimeMillis()) + " line 65");
		System.out.println("toast " + toastText());
		tap(R.id.editorAuto);
		run(500);
		System.out.println("T " + (SystemClock.uptimeMillis()) + " line 69");
		tap(R.id.editorGo);
		run(600);
		System.out.println("T " + (SystemClock.uptimeMillis()) + " line 72");
		long r0 = System.currentTimeMillis();
		waitUntil(() -> state() == 74, 8000);
		System.out.println("gen real ms " + (System.currentTimeMillis() - r0) + " sim " + (SystemClock.uptimeMillis() - t0));
		run(300);
		System.out.println("T " + (SystemClock.uptimeMillis()) + " line 77");
		GameSession enemy = app.getBoardState().controller.getSessionB();
		FieldLayout grid = new FieldLayout(app);
		View field = app.findViewById(R.id.battleView);
		for (int x = 0; x < 10; x++)
			for (int y = 0; y < 10; y++)
				if (enemy.getCell(x, y).hasFlag(2)) {
					touch(field, MotionEvent.ACTION_DOWN, grid.cellToX(x) + grid.cellWidth / 2, grid.cellToY(y) + grid.cellHeight / 2);
					touch(field, MotionEvent.ACTION_UP, grid.cellToX(x) + grid.cellWidth / 2, grid.cellToY(y) + grid.cellHeight / 2);
					run(20);
		System.out.println("T " + (SystemClock.uptimeMillis()) + " line 87");
				}
		run(1000);
		System.out.println("state " + state() + " sim " + (SystemClock.uptimeMillis() - t0));
		System.out.println("score " + ((TextView) app.findViewById(R.id.winScoreVal)).getText() + " place " + ((TextView) app.findViewById(R.id.winPlaceVal)).getText());
	}

	private String toastText() {
		if (ShadowToast.getLatestToast() == null) return null;
		TextView t = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastWarnText);
		return t == null ? null : t.getText().toString();
	}

	private void waitUntil(BooleanSupplier cond, long realMs) throws InterruptedException {
		long end = System.currentTimeMillis() + realMs;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets ms of the clock pass frame by frame, drawing the window as the device does. */
	private void run(long ms) {
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888));
		for (long t = 0; t < ms; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			View decor = app.getWindow().getDecorView();
			ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
			decor.draw(canvas);
		}
	}

	private void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private void tap(int id) {
		View v = app.findViewById(id);
		touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
		touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	private int state() {
		return app.getStateController().currentStateId();
	}
}
