package northern.captain.tools;

/**
 * Follows the activity: paused when it stops, resumed when it comes back.
 */
public interface Listener {
	public abstract void pause();

	public abstract void resumeTimer();
}
