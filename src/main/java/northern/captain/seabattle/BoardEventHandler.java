package northern.captain.seabattle;

import northern.captain.seabattle.game.Action;
import northern.captain.seabattle.game.GameView;
import northern.captain.seabattle.game.Observable;

/**
 * Sound codes come in pairs for the local player's shot versus the other side's: miss 3/7, game
 * over 1/2, sunk 5/9, hit 4/8.
 */
public final class BoardEventHandler
implements Observable, Action
{
	private GameListener owner;

	public BoardEventHandler(GameListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void execute() 
	{
		owner.onShot(6, false); 
	}

	@Override
	public final void onAttach(GameView view) 
	{
		int action = view.isMyTurn() ? 3 : 7;
		owner.onShot(action, false);
	}

	public final void requestRestart() 
	{
		owner.onShot(11, false);
	}

	@Override
	public final void onDetach(GameView view) 
	{
		int action = view.isMyTurn() ? 1 : 2;
		owner.onShot(action, false);
	}

	@Override
	public final void onReset() 
	{
	}

	@Override
	public final void onChange(GameView view) 
	{
		int action = view.isMyTurn() ? 5 : 9;
		// Sinking is the only event that vibrates.
		owner.onShot(action, true);
	}

	@Override
	public final void onClear(GameView view) 
	{
		int action = view.isMyTurn() ? 4 : 8;
		owner.onShot(action, false);
	}

	@Override
	public final void onUpdate(GameView view) 
	{
	}
}
