/*
 * Runnable run after the help screen has faded out; it sends key 6 to the host.
 */
package northern.captain.seabattle.screens;

final class HelpBackAction implements Runnable {
	final HelpBackListener owner;

	HelpBackAction(HelpBackListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.host.handleKey(6);
	}
}
