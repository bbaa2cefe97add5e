/*
 * Runnable posted by CommandDispatcher.scheduleUpdate; when run, it calls exit on
 * SeabattleNC.instance().
 */
package northern.captain.seabattle;

final class DelayedUpdateTask implements Runnable
{
	final CommandDispatcher owner;

	DelayedUpdateTask(CommandDispatcher owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		SeabattleNC.instance().exit();
	}
}
