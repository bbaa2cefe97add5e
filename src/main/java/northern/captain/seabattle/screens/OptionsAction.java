/*
 * Runnable run after the main menu has faded out; it sends key 3 to the host.
 */
package northern.captain.seabattle.screens;

final class OptionsAction implements Runnable {
	final OptionsListener owner;

	OptionsAction(OptionsListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.host.handleKey(3);
	}
}
