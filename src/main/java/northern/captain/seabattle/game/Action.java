/*
 * A single action with no arguments, run by calling execute.
 */
package northern.captain.seabattle.game;

public interface Action {
  void execute();

}
