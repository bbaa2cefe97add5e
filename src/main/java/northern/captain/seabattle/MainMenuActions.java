/*
 * Turns menu and lifecycle events into GameListener calls. execute, onPause and onResume pass
 * codes 6, 7 and 10 to onShot with false. startNewGame calls onStart before sending 12, and
 * showMenu calls onStop.
 */
package northern.captain.seabattle;

import northern.captain.seabattle.game.Action;
import northern.captain.seabattle.game.Lifecycle;

public final class MainMenuActions
implements Lifecycle, Action
{
	private GameListener listener;

	public MainMenuActions(GameListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void execute() 
	{ 
		listener.onShot(6, false); 
	}

	@Override
	public final void onPause() 
	{ 
		listener.onShot(7, false);
	}

	@Override
	public final void onResume() 
	{
		listener.onShot(10, false); 
	}

	public final void startNewGame() 
	{
		listener.onStart();
		listener.onShot(12, false);
	}

	public final void showMenu() 
	{
		listener.onStop();
	}
}
