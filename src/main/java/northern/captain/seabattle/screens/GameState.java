package northern.captain.seabattle.screens;

/**
 * Screen callbacks; handleKey calls onLeave, onEnter and onBackKey.
 */
public interface GameState
{
    public abstract void onEnter(SessionEvent sessionevent);

    public abstract void onLeave(SessionEvent sessionevent);

    public abstract boolean onBackKey();

    public abstract void onActivityStop();

    public abstract void onActivityRestart();
}
