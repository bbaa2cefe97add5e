/*
 * Stand-in for the ad service's activation (an outside ad SDK, not part of this project): keeps
 * the activation code it is given and saves it with the settings.
 */
package northern.captain.tools;

public class ActivationManager {
	private static final ActivationManager instance = new ActivationManager();
	private String code = "";

	public static ActivationManager getInstance() {
		return instance;
	}

	public void activate(String code) {
		this.code = code;
	}

	public void saveSettings(SettingsStore settings) {
		settings.putString("activation", this.code);
	}
}
