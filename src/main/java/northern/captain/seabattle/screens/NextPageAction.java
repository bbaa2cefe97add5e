/*
 * Runnable run after the score list has faded out; it sends key 1 when the context flags equal
 * 128, otherwise key 5.
 */
package northern.captain.seabattle.screens;

final class NextPageAction implements Runnable {
	final NextPageListener owner;

	NextPageAction(NextPageListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.host.handleKey(owner.owner.context.flags == 128 ? 1 : 5);
	}
}
