package northern.captain.tools;

import android.content.Intent;

/**
 * Gets the activity results; returns true when it took the result.
 */
public interface ResultHandler {
	public abstract boolean handle(int requestCode, int resultCode, Intent data);
}
