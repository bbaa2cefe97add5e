/*
 * When run, schedules FinishActivityTask to finish the main activity 60 seconds later on its
 * handler. It then shows a compressed Message2 through ToastManager, attributed to a fixed
 * PlayerProfile.
 */
package northern.captain.tools;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;

final class DelayedExitTask
    implements Runnable
{

    DelayedExitTask(PackageChecker apkcertchecker)
    {
        owner = apkcertchecker;
    }

    @Override
    public final void run()
    {
        SeabattleNC.instance().handler.postDelayed(new FinishActivityTask(this), 60000L);
        Message2 message2 = new Message2(19, Integer.valueOf(125));
        message2.compressed = true;
        ToastManager.showMessage(3, new PlayerProfile("ncae"), message2);
    }

    final PackageChecker owner;
}
