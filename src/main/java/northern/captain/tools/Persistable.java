/*
 * Something that writes its state to a SettingsStore and reads it back.
 */
package northern.captain.tools;

public interface Persistable {
	void save(SettingsStore store);

	void load(SettingsStore store);
}
