package northern.captain.tools;

/**
 * The connection ActiveTargetHolder pauses and resumes with the activity.
 */
public interface ActiveTarget {
	public abstract void onPause();

	public abstract void onResume();
}
