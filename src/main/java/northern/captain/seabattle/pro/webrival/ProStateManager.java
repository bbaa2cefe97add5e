package northern.captain.seabattle.pro.webrival;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.screens.GameStateManager;

/**
 * The state machine of SeabattleEnvironment: GameStateManager's table plus the transitions of the
 * screens this edition adds (enemy field, sailor profile, web rivals, player start). Every key here
 * is distinct, so a later put with one of these keys would replace its entry.
 */
public final class ProStateManager extends GameStateManager {

    public ProStateManager(SeabattleNC host) {
        super(host);
        this.stateMap.put(0x4D06, 0x53);
        this.stateMap.put(0x4D09, 0x53);
        this.stateMap.put(0x5306, 0x49);
        this.stateMap.put(0x5309, 0x4E);
        this.stateMap.put(0x4903, 0x55);
        this.stateMap.put(0x5509, 0x49);
        this.stateMap.put(0x5607, 0x4A);
        this.stateMap.put(0x5609, 0x49);
        this.stateMap.put(0x4908, 0x56);
        this.stateMap.put(0x490D, 0x54);

    }


}
