package northern.captain.seabattle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AnimationUtils;

import northern.captain.seabattle.game.FieldLayout;
import northern.captain.seabattle.model.Ship;

/**
 * Base class for sprite renderers; also paces animation frames.
 */
public abstract class AbstractSprite extends FieldLayout {

    /** Desired FPS value */
    private static final int FPS = 50;
    /**
     * 20 ms per frame at 50 FPS. Integer division, so an FPS that does not divide 1000 rounds the
     * frame length down.
     */
    private static final long frameLength = 1000 / FPS;
    /** time of last known frame */
    protected static long lastFrameTime = 0;

    /**
     * Pause if necessary the appropriate time to match frames per second.
     * Here frames per second is fixed at FPS=50
     */
    public static void waitForFrame() {
        // calculate how this frame has to last
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        // Example: 8 ms since the last frame sleeps 12 ms; 20 ms or more sleeps nothing.
        // lastFrameTime is static, so all sprites share one pace.
        if ((currentTime - lastFrameTime) < frameLength) {
            // An interrupt ends the sleep early and the shorter frame is accepted.
            try {
                // sleep enough time to match 50 fps
                Thread.sleep(frameLength - (currentTime - lastFrameTime));
            } catch (InterruptedException e) {
                // ignore
            }
        }
        // remember when this frame ended
        lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
    }

    /**
     * Constructor
     * @param context
     */
    public AbstractSprite(Context context) {
        super(context);
    }

    /**
     * Return number of layers animation supports (3).
     * @return
     */
    public int getLayers() {
        return 3;
    }

    /**
     * Return BitmapDrawable for animation at given animation frame.
     * @param frameNumber
     * @return drawable
     */
    public abstract BitmapDrawable getMarkerDrawable(int frameNumber);

    /**
     * Return BitmapDrawable for Shot animation at given animation frame.
     * @param frameNumber
     * @return drawable
     */
    public abstract BitmapDrawable getShotDrawable(int frameNumber);

    /**
     * Return Bitmap for the given ship.
     * @param ship defines which ship bitmap to be returned
     * @return Bitmap
     */
    public abstract Bitmap getShipBitmap(Ship ship);

    /**
     * Gap in pixels between a ship's cells and its slot edge: 3 at the reference density.
     */
    public int shipSpacing() {
        return scaleValue(3);
    }
}
