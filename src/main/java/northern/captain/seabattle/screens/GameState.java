package northern.captain.seabattle.screens;

/**
 * Screen callbacks; handleKey calls onLeave, onEnter and onBackPressed2.
 */
public interface GameState
{
    public abstract void onEnter(SessionEvent sessionevent);

    public abstract void onLeave(SessionEvent sessionevent);

    public abstract boolean onBackPressed2();

    public abstract void onPause2();

    public abstract void onResume2();
}
