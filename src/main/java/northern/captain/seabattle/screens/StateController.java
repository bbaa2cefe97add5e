/*
 * Contract for the screen state machine: screens registered by id, a current screen and key-driven
 * transitions; as a Persistable it can save and restore its state.
 */
package northern.captain.seabattle.screens;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.tools.Persistable;

public interface StateController extends Persistable {

    public abstract SeabattleNC getActivity();

    public abstract GameState getScreen(int id);

    public abstract void setScreen(int id, GameState screen);

    public abstract GameState currentScreen();

    public abstract boolean handleKey(int key);

    public abstract int currentStateId();

    public abstract void restoreScreen();

    public abstract void resetToStart();

}
