package northern.captain.tools;

/**
 * A failure of a connection's worker thread, posted to the UI thread as event 2. minor is the
 * connection generation the thread worked for, thread the thread that failed.
 */
public final class ExchangeFailure {
	public final MessageWorker owner;
	public final Exception error;
	public final int minor;
	public final Thread thread;

	public ExchangeFailure(MessageWorker owner, Exception error, int minor) {
		this.owner = owner;
		this.error = error;
		this.minor = minor;
		this.thread = Thread.currentThread();
	}
}
