/*
 * A model board that can also be saved and restored.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.model.Board;
import northern.captain.tools.Persistable;

public interface GameSession extends Board, Persistable
{

}
