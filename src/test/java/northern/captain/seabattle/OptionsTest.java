/*
 * Drives the app's activity under Robolectric through its options menu and screens. A restart runs
 * pause, stop and destroy, then builds a fresh activity. The tests check what survives a restart:
 * the four toggles, the chosen language, the screen shown, the player name and where both fleets
 * stand. Every test begins with start, and restart reuses it, so the phone worker's queued jobs
 * finish before each new activity. tap and idle move the main looper forward in 100 ms steps and
 * draw the window each step, which lets animations and screen changes complete.
 */
package northern.captain.seabattle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.Menu;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import northern.captain.seabattle.model.Ship;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.SeabattleNCAE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The options menu as a user works it, and what it and the screen keep across an activity restart. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * restart replaces this controller and app with new ones.
     */
    private ActivityController<SeabattleNCAE> run;
    private SeabattleNC app;

    @Test
    public void optionsAreKeptAcrossRestart() {
        start();
        // Fullscreen is on at first. After the status bar toggle and a restart it must be off.
        assertTrue(fullscreen());
        tap(R.id.openOptBut);
        // Each item flips one option. One of them also shows the warning toast checked next.
        for (int id : new int[] {R.id.miSound, R.id.miVibro, R.id.miStatBar, R.id.miShootConf}) {
            choose(id);
        }
        TextView warn = ShadowToast.getLatestToast().getView().findViewById(R.id.toastWarnText);
        assertEquals(app.getString(R.string.statusBarWarn), warn.getText().toString());

        // Kept so that the test can show that choosing a language rebuilds the menu screen with
        // new views.
        Object menuScreen = app.findViewById(R.id.mainContainer);
        choose(R.id.miLang);
        // The assertions that follow expect item 4 of the language list to give Russian.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        idle(2);
        assertEquals("ru", app.getResources().getConfiguration().locale.getLanguage());
        // 71 is the screen StartAppTest expects as the main menu.
        assertEquals(71, app.getStateController().currentStateId());
        assertNotSame(menuScreen, app.findViewById(R.id.mainContainer));

        choose(R.id.miFeedback);
        // The started intent carries the mail intent in its EXTRA_INTENT extra.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"feedback@seabattle.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        restart();
        assertEquals("ru", app.getResources().getConfiguration().locale.getLanguage());
        assertTrue(!fullscreen());
        Menu menu = menu();
        // Each item title reflects the toggle chosen before the restart.
        assertEquals(app.getString(R.string.soundOff), menu.findItem(R.id.miSound).getTitle());
        assertEquals(app.getString(R.string.vibroOff), menu.findItem(R.id.miVibro).getTitle());
        assertEquals(app.getString(R.string.statBarOn), menu.findItem(R.id.miStatBar).getTitle());
        assertEquals(app.getString(R.string.shootConfOn), menu.findItem(R.id.miShootConf).getTitle());
        tap(R.id.openOptBut);
        choose(R.id.miLang);
        // The language dialog marks the saved choice, item 4.
        assertEquals(4, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void battleScreenIsResumedAfterRestart() throws InterruptedException {
        start();
        // The name is set before the battle and checked again after the restart.
        app.getBoardState().name = "Bob";
        tap(R.id.NewBut);
        assertEquals(72, app.getStateController().currentStateId());
        restart();
        // A restart from screen 72 lands back on 71 instead of staying on 72.
        assertEquals(71, app.getStateController().currentStateId());

        tap(R.id.NewBut);
        tap(R.id.playAnd);
        assertEquals(73, app.getStateController().currentStateId());
        tap(R.id.editorAuto);
        tap(R.id.editorGo);
        // Waits for battle screen 74 for up to 50 rounds. Each round is a real 100 ms sleep, which
        // gives threads off the main looper time, plus one second of looper time.
        for (int i = 0; i < 50 && app.getStateController().currentStateId() != 74; i++) {
            Thread.sleep(100);
            idle(1);
        }
        assertEquals(74, app.getStateController().currentStateId());
        // Ship positions as text. They are compared after the restart to show that the fleets were
        // restored and not placed anew.
        String fleet = fleet();
        restart();
        assertEquals(74, app.getStateController().currentStateId());
        assertTrue(app.findViewById(R.id.battleLinearMain).isShown());
        assertEquals("Bob", app.getBoardState().name);
        assertEquals(fleet, fleet());
    }

    @Test
    public void chosenLanguageShowsOnMenuAndHelp() throws IOException {
        start();
        tap(R.id.openOptBut);
        choose(R.id.miLang);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        idle(2);
        assertEquals("Новая игра", text(R.id.NewBut));
        assertEquals("Настройки", text(R.id.openOptBut));
        tap(R.id.ResumeBut);
        assertEquals("file:///android_asset/help_ru.html",
                shadowOf((WebView) app.findViewById(R.id.helpWebView)).getLastLoadedUrl());
        // The asset is read directly to check that the Russian page holds its Russian heading.
        String page = new String(app.getAssets().open("help_ru.html").readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("<h2>Как играть</h2>"));

        restart();
        assertEquals("Помощь", text(R.id.ResumeBut));
        assertEquals("Язык", menu().findItem(R.id.miLang).getTitle());
        tap(R.id.openOptBut);
        choose(R.id.miLang);
        // Item 0 switches back to English, as the New game button then shows.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle(2);
        assertEquals("New game", text(R.id.NewBut));
    }

    private String text(int id) {
        return ((TextView) app.findViewById(id)).getText().toString();
    }

    /** Where the ships of both fleets stand. */
    private String fleet() {
        StringBuilder where = new StringBuilder();
        // A copy, so adding the second board's ships leaves the first board's own list unchanged.
        List ships = new ArrayList(app.getBoardState().primaryBoard.getShips());
        ships.addAll(app.getBoardState().secondaryBoard.getShips());
        for (Object ship : ships) {
            Ship s = (Ship) ship;
            where.append(s.startX).append(',').append(s.startY).append(',').append(s.orientation).append(' ');
        }
        return where.toString();
    }

    private void start() {
        // Runs first so that jobs queued by a previous test or activity finish before this one is
        // built.
        AppDriver.finishPhoneJobs();
        // Going through visible attaches the window, which fullscreen and the draws in idle need.
        run = Robolectric.buildActivity(SeabattleNCAE.class).create().start().resume().visible();
        app = run.get();
        idle(1);
    }

    private void restart() {
        // The old activity goes through the lifecycle in Android's order. start then builds a new
        // one, which must show whatever the old one left saved.
        run.pause().stop().destroy();
        start();
    }

    /** The user picks an item of the open options menu. */
    private void choose(int item) {
        // Selects the item as if it were chosen from the options panel, without showing the menu.
        app.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
    }

    /** The options menu as the framework builds and shows it. */
    private Menu menu() {
        Menu menu = new RoboMenu(app);
        app.onCreateOptionsMenu(menu);
        // Prepare runs after create, so the titles reflect the current options.
        app.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** A finger down and up on the view, then time for its press and fade animations. */
    private void tap(int id) {
        View v = app.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // Touches the view at (1,1). The up event 50 ms after the down makes a tap, and the two
        // seconds of idle let the press and fade end.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(2);
    }

    private boolean fullscreen() {
        return (app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Lets the given seconds pass, the window drawn ten times a second as a display does (Robolectric has none). */
    private void idle(int seconds) {
        View window = app.getWindow().getDecorView();
        // At least 1 by 1, because createBitmap rejects a zero size when the window is not laid
        // out yet.
        Canvas screen = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()),
                Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < seconds * 10; i++) {
            // Each step moves the fake clock 100 ms and then draws, so idle(2) runs 20 steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Stamps the drawing time as a real frame would before the draw, so animations see the
            // advanced clock.
            ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            window.draw(screen);
        }
    }
}
