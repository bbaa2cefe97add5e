package northern.captain.seabattle.pro;

/**
 * A job for AndroidPlayer's worker thread. queueBoard runs prepare and execute on the worker and
 * then complete on the UI thread; queueSubmit runs process on the worker.
 */
public interface BoardTask {
	void prepare();

	void execute();

	void complete();

	void process();
}
