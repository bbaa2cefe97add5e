/*
 * Single-method callback that hands a GameSession to its receiver through onResult.
 */
package northern.captain.seabattle.game;

public interface BoardCallback {
   void onResult(GameSession session);
}
