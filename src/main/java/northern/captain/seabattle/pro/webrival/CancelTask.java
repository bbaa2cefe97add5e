/*
 * Runs after the Cancel fade-out and sends key 6 to the profile page's host, changing no profile
 * data.
 */
package northern.captain.seabattle.pro.webrival;

final class CancelTask implements Runnable {
	final ProfileCancelClickListener outer;

	CancelTask(ProfileCancelClickListener cancelClickListener) {
		this.outer=cancelClickListener;
	}

	@Override
	public final void run() {
		outer.outer.host.handleKey(6);
	}
}
