/*
 * Runnable run after the main menu has faded out; it sends key 14 to the host.
 */
package northern.captain.seabattle.screens;

final class ResumeAction implements Runnable {
	final ResumeListener owner;

	ResumeAction(ResumeListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.host.handleKey(14);
	}
}
