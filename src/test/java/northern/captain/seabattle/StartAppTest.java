package northern.captain.seabattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.SeabattleNCAE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host here, Robolectric: the launcher activity through create, start and
 * resume, then the main looper; prints the screen showing and saves the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    @Test
    public void startsOnMainMenu() throws Exception {
        SeabattleNC app = Robolectric.buildActivity(SeabattleNCAE.class).create().start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        int screen = app.getStateController().currentStateId();
        System.out.println("Screen showing: " + screen);
        View window = app.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(71, screen);
        assertNotNull(app.findViewById(R.id.NewBut));
        assertNotNull(app.findViewById(R.id.QuitBut));
    }

    /** The package here is not signed with the app's key: the integrity checks close the app. */
    @Test
    public void integrityChecksCloseAForeignCopy() throws Exception {
        SeabattleNC app = Robolectric.buildActivity(SeabattleNCAE.class).create().start().resume().visible().get();
        for (int i = 0; i < 300 && !app.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        assertTrue(app.isFinishing());
    }
}
