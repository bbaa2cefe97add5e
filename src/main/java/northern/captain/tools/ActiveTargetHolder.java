/*
 * Holds one process-wide ActiveTarget and forwards pause and resume to it. Both calls do nothing
 * until setTarget has stored a non-null target.
 */
package northern.captain.tools;

public final class ActiveTargetHolder
{

    public ActiveTargetHolder()
    {
    }

    public static void pause()
    {
        if (target != null)
        {
            target.onPause();
        }
    }

    public static void setTarget(ActiveTarget activetarget)
    {
        target = activetarget;
    }

    public static void resume()
    {
        if (target != null)
        {
            target.onResume();
        }
    }

    private static ActiveTarget target;
}
