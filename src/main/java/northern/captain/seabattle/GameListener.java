/*
 * Callback contract for game events (start, stop, and each shot with its position and hit flag)
 * that also persists state and supplies a Handler.
 */
package northern.captain.seabattle;

import android.os.Handler;

import northern.captain.tools.Listener;
import northern.captain.tools.Persistable;

public interface GameListener extends Listener, Persistable {

    public abstract void onStop();

    public abstract void onShot(int x, boolean success);

    public abstract void onStart();

    public abstract Handler getHandler();

}
