/*
 * Screen state machine for the activity: each state id maps to a registered GameState. handleKey
 * looks up the next state in a table keyed by current state and event, and falls back to event 9
 * when there is no entry. A transition calls onLeave on the old screen at once and posts onEnter
 * for the new one with a 100 ms delay. Only the current and previous state ids are persisted, and
 * a restored state other than 74 or 72 is reset to 71.
 */
package northern.captain.seabattle.screens;

import java.util.HashMap;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.tools.SettingsStore;

public class GameStateManager implements StateController {

    protected SeabattleNC activity;
    protected SessionEvent currentStateObj;
    protected HashMap<Integer, Integer> stateMap;
    /**
     * Screens registered by state id through setScreen; a state without an entry has no screen.
     */
    protected HashMap<Integer, GameState> stateMapByScreen;

    public GameStateManager(SeabattleNC seabattleActivity) {
        stateMapByScreen = new HashMap();
        stateMap = new HashMap();
        activity = seabattleActivity;
        activity.setStateController(this);
        activity.addPersistable(this);
        currentStateObj = new SessionEvent(seabattleActivity);
        // transition table: key is (state << 8) | event, value is the next state
        stateMap.put(17929, 71);
        // E.g. state 71 gives 71 << 8 = 18176, so 18177 is event 1 from state 71 and leads to 72.
        stateMap.put(18177, 72);
        stateMap.put(18178, 74);
        stateMap.put(18179, 78);
        stateMap.put(18190, 81);
        stateMap.put(18180, 79);
        stateMap.put(18182, 79);
        stateMap.put(18188, 71);
        stateMap.put(18438, 71);
        stateMap.put(18444, 72);
        stateMap.put(18447, 82);
        stateMap.put(18441, 73);
        stateMap.put(18437, 73);
        stateMap.put(18445, 84);
        stateMap.put(18693, 74);
        stateMap.put(18700, 73);
        stateMap.put(18694, 72);
        stateMap.put(18704, 72);
        stateMap.put(19980, 78);
        stateMap.put(19981, 80);
        stateMap.put(19969, 73);
        stateMap.put(19977, 71);
        stateMap.put(20492, 80);
        stateMap.put(20493, 78);
        stateMap.put(20489, 71);
        stateMap.put(18954, 75);
        stateMap.put(18955, 77);
        stateMap.put(18950, 71);
        stateMap.put(18960, 71);
        stateMap.put(18961, 73);
        stateMap.put(19206, 71);
        stateMap.put(19201, 73);
        stateMap.put(19213, 85);
        stateMap.put(19209, 78);
        stateMap.put(19718, 71);
        stateMap.put(19713, 73);
        stateMap.put(19725, 85);
        stateMap.put(19721, 78);
        stateMap.put(20745, 71);
        stateMap.put(21513, 72);
        stateMap.put(21516, 84);
    }

    @Override
    public final SeabattleNC getActivity() {
        return this.activity;
    }

    @Override
    public final GameState getScreen(int id) {
        return this.stateMapByScreen.get(Integer.valueOf(id));
    }

    @Override
    public final void setScreen(int id, GameState screen) {
        this.stateMapByScreen.put(Integer.valueOf(id), screen);
    }

    @Override
    public final void save(SettingsStore store) {
        store.putInt("currentState", this.currentStateObj.stateId);
        store.putInt("oldState", this.currentStateObj.previousStateId);
    }

    @Override
    public final GameState currentScreen() {
        return this.currentStateObj.screen;
    }

    @Override
    public final void load(SettingsStore store) {
        this.currentStateObj.stateId = store.getInt("currentState", 71);
        this.currentStateObj.previousStateId = store.getInt("oldState", 75);
        // Only states 74 and 72 survive a restore; any other saved id, and a missing one, resolve
        // to 71.
        if (this.currentStateObj.stateId != 74 && this.currentStateObj.stateId != 72) {
            this.currentStateObj.stateId = 71;
        }
    }

    @Override
    public final boolean handleKey(int key) {
        Integer nextState;
        // E.g. state 72 with key 6 gives 18432 | 6 = 18438, which maps to 71.
        int stateMachineKey = (this.currentStateObj.stateId << 8) | key;
        nextState = this.stateMap.get(Integer.valueOf(stateMachineKey));
        // E.g. state 78 with key 2 gives 19970, which has no entry, so 19977 is tried and leads to
        // 71.
        if (nextState == null) {
            // fall back to the state's catch-all event 9
            stateMachineKey = (this.currentStateObj.stateId << 8) | 9;
            nextState = this.stateMap.get(Integer.valueOf(stateMachineKey));
        }
        boolean handled;
        if (nextState == null) {
            handled = false;
        } else if (key == 6 && !this.currentStateObj.screen.onBackKey()) {
            handled = false;
        } else {
            // Built before onLeave, so the leaving screen sees the target state in its event.
            SessionEvent newState = new SessionEvent(this.activity, this.currentStateObj.stateId, nextState.intValue(), key);
            newState.previousStateId = this.currentStateObj.stateId;
            if (this.currentStateObj.screen != null) {
                this.currentStateObj.screen.onLeave(newState);
                System.gc();
            }
            this.currentStateObj = newState;
            // If no screen is registered for the target state, the state still changes but nothing
            // is entered.
            this.currentStateObj.screen = this.stateMapByScreen.get(Integer.valueOf(this.currentStateObj.stateId));
            if (this.currentStateObj.screen != null) {
                // onEnter is deferred through the activity handler; DelayedStartTask reads
                // currentStateObj when it runs.
                this.activity.handler.postDelayed(new DelayedStartTask(GameStateManager.this), 100L);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public final int currentStateId() {
        return this.currentStateObj.stateId;
    }

    @Override
    public final void restoreScreen() {
        // Unlike handleKey, this enters the screen at once and calls no onLeave.
        this.currentStateObj.screen = this.stateMapByScreen.get(Integer.valueOf(this.currentStateObj.stateId));
        if (this.currentStateObj.screen != null) {
            this.currentStateObj.screen.onEnter(this.currentStateObj);
        }
    }

    @Override
    public final void resetToStart() {
        // Changes only the id; the screen held in currentStateObj stays until restoreScreen or the
        // next transition.
        this.currentStateObj.stateId = 71;
    }
}
