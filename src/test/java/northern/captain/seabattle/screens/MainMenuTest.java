/*
 * Each test gets a fresh activity from start() and drives it through Robolectric's main looper. It
 * then checks the state controller's current state id, plus the view, dialog or intent the step
 * should produce. tap sends a real down/up touch pair instead of calling performClick, so the
 * buttons' own touch handling runs. It then advances the looper clock so delayed transitions
 * finish.
 */
package northern.captain.seabattle.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.io.IOException;
import java.time.Duration;

import northern.captain.seabattle.AppDriver;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.SeabattleNCAE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main menu (71): each button, Back and the logo's changelog dialog, pressed as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private SeabattleNC app;

    @Before
    public void start() {
        AppDriver.finishPhoneJobs();
        app = Robolectric.buildActivity(SeabattleNCAE.class).create().start().resume().visible().get();
        // One second of looper time lets work posted during startup run before the first tap.
        idle(1);
    }

    @Test
    public void newGameOpensGameType() {
        tap(app.findViewById(R.id.NewBut));
        assertEquals(72, app.getStateController().currentStateId());
        assertTrue(app.findViewById(R.id.playAnd).isShown());
    }

    @Test
    public void helpShowsHelpPage() throws IOException {
        tap(app.findViewById(R.id.ResumeBut));
        assertEquals(81, app.getStateController().currentStateId());
        WebView page = app.findViewById(R.id.helpWebView);
        // The file name is built from a string resource, so each translation with its own suffix
        // needs a matching asset.
        String name = "help" + app.getString(R.string.helpSuffix) + ".html";
        assertEquals("file:///android_asset/" + name, shadowOf(page).getLastLoadedUrl());
        // Opening and closing the asset proves it exists; a missing file fails the test with
        // IOException.
        app.getAssets().open(name).close();
    }

    @Test
    public void scoresOpenTopTen() {
        tap(app.findViewById(R.id.OptionsBut));
        assertEquals(78, app.getStateController().currentStateId());
        assertTrue(app.findViewById(R.id.topTenLay).isShown());
    }

    @Test
    public void quitAndBackExit() {
        tap(app.findViewById(R.id.QuitBut));
        assertEquals(79, app.getStateController().currentStateId());
        assertTrue(app.isFinishing());

        // A second activity is built because the first is already finishing. Back must reach the
        // same state 79 as Quit.
        start();
        app.onBackPressed();
        idle(1);
        assertEquals(79, app.getStateController().currentStateId());
        assertTrue(app.isFinishing());
    }

    @Test
    public void logoOpensChangelogWhoseSiteButtonOpensSite() throws IOException {
        app.findViewById(R.id.NCLogo).performClick();
        idle(1);
        // getLatestDialog returns the most recently shown dialog, so the changelog must be the
        // last one opened.
        Dialog changelog = ShadowDialog.getLatestDialog();
        assertTrue(changelog instanceof InfoDialog && changelog.isShowing());
        String name = "changes" + app.getString(R.string.changesSuffix) + ".html";
        assertEquals("file:///android_asset/" + name,
                shadowOf((WebView) changelog.findViewById(R.id.chlogWebView)).getLastLoadedUrl());
        app.getAssets().open(name).close();
        tap(changelog.findViewById(R.id.chlogViewBut));
        assertTrue(!changelog.isShowing());
        // getNextStartedActivity returns null if the button started nothing, which fails the next
        // line.
        Intent site = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.boardgame.example", site.getDataString());
    }

    /** A finger down and up inside the view, then time for the press and fade animations. */
    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Coordinates are relative to the view, because the events are dispatched to it directly
        // and not through the window.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share down time t, as MotionEvent expects within one gesture; the up's event
        // time is 50 ms later.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(2);
    }

    private static void idle(int seconds) {
        // idleFor advances the paused main looper's clock by the given time and runs the tasks
        // that fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
