package northern.captain.seabattle.pro.webrival;

final class CancelTask implements Runnable {
	final CancelClickListener2 outer;

	CancelTask(CancelClickListener2 cancelClickListener2) {
		this.outer=cancelClickListener2;
	}

	@Override
	public final void run() {
		// Leaves with the same key as a successful save, without touching the name or the profile.
		outer.outer.host.handleKey(6);
	}
}
