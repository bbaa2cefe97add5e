package northern.captain.tools;

/**
 * Told by SettingsStore after each put.
 */
public interface SettingsListener {
	public abstract void onSettingsChanged(SettingsStore store);
}
