/*
 * Receives resume and pause notifications through two callbacks.
 */
package northern.captain.seabattle.game;

public interface Lifecycle {

	void onResume();

	void onPause();

}
