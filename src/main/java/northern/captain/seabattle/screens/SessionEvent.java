package northern.captain.seabattle.screens;

import northern.captain.seabattle.SeabattleNC;

/**
 * Parameters passed to a panel when it is entered.
 */
public final class SessionEvent {
    /** Application reference. */
    public SeabattleNC game;
    /** Id of the entered state. */
    public int stateId;
    /** Id of the state that was left. */
    public int previousStateId;
    /** Key that caused the change. */
    public int mode;
    /** Screen reference, or null if unused. */
    public GameState screen;

    /** Constructor using the default states and mode. */
    public SessionEvent(final SeabattleNC game) {
        this.stateId = 71;
        this.previousStateId = 75;
        this.mode = 2;
        this.screen = null;
        this.game = game;
    }

    /** Constructor with explicit states and mode. */
    public SessionEvent(final SeabattleNC game, final int previousStateId, final int stateId, final int mode) {
        // The defaults are assigned and then overwritten. Note the parameter order: the previous
        // state comes before the new one.
        this.stateId = 71;
        this.previousStateId = 75;
        this.mode = 2;
        this.screen = null;
        this.game = game;
        this.stateId = stateId;
        this.previousStateId = previousStateId;
        this.mode = mode;
    }
}
