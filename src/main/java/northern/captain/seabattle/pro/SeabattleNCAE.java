/*
 * Subclasses SeabattleNC without adding or overriding anything, so it behaves exactly like its
 * parent.
 */
package northern.captain.seabattle.pro;

import northern.captain.seabattle.SeabattleNC;

public class SeabattleNCAE extends SeabattleNC {
}
