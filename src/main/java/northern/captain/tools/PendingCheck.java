package northern.captain.tools;

/**
 * A check posted by TaskDispatcher; it leaves the waiting list when it runs.
 */
final class PendingCheck implements Runnable {
	final TaskDispatcher owner;
	private final Runnable task;

	PendingCheck(TaskDispatcher owner, Runnable task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public final void run() {
		owner.onCheckRun(this);
		task.run();
	}
}
