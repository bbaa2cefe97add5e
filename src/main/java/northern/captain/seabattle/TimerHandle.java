package northern.captain.seabattle;

/**
 * The sound and vibration thread as the activity hands it out.
 */
public interface TimerHandle extends GameListener {
	public abstract void stopTimer();
}
