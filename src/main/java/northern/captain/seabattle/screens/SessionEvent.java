package northern.captain.seabattle.screens;

import northern.captain.seabattle.SeabattleNC;

/**
 * Parameters passed to a panel when it is entered.
 */
public final class SessionEvent {
    /** Application reference. */
    public SeabattleNC game;
    /** Panel x position. */
    public int posX;
    /** Panel y position. */
    public int posY;
    /** Mode passed to the entered panel. */
    public int mode;
    /** Screen reference, or null if unused. */
    public GameState screen;

    /** Constructor using the default position and mode. */
    public SessionEvent(final SeabattleNC game) {
        this.posX = 71;
        this.posY = 75;
        this.mode = 2;
        this.screen = null;
        this.game = game;
    }

    /** Constructor with explicit position and mode. */
    public SessionEvent(final SeabattleNC game, final int posY, final int posX, final int mode) {
        // The defaults are assigned and then overwritten. Note the parameter order: posY comes
        // before posX.
        this.posX = 71;
        this.posY = 75;
        this.mode = 2;
        this.screen = null;
        this.game = game;
        this.posX = posX;
        this.posY = posY;
        this.mode = mode;
    }
}
