/*
 * Runnable that finishes the main activity when run. DelayedExitTask posts it with a delay.
 */
package northern.captain.tools;

import northern.captain.seabattle.SeabattleNC;

final class FinishActivityTask
    implements Runnable
{

    FinishActivityTask(DelayedExitTask delayedexittask)
    {
        parent = delayedexittask;
    }

    @Override
    public final void run()
    {
        SeabattleNC.instance().finish();
    }

    final DelayedExitTask parent;
}
