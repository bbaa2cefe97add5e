package northern.captain.seabattle;

import northern.captain.seabattle.game.Action;
import northern.captain.seabattle.game.GameView;
import northern.captain.seabattle.game.Observable;

/**
 * Action codes come in pairs for own board versus the other board: touch down 3/7, move 1/2, drop
 * 5/9, long press 4/8.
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
	public final void onOptionOne() 
	{
		owner.onShot(6, false); 
	}

	@Override
	public final void onTouchDown(GameView view) 
	{
		int action = view.isMine() ? 3 : 7;
		owner.onShot(action, false);
	}

	public final void requestRestart() 
	{
		owner.onShot(11, false);
	}

	@Override
	public final void onTouchMove(GameView view) 
	{
		int action = view.isMine() ? 1 : 2;
		owner.onShot(action, false);
	}

	@Override
	public final void onOptionThree() 
	{
	}

	@Override
	public final void onDrop(GameView view) 
	{
		int action = view.isMine() ? 5 : 9;
		// Drop is the only event that passes true.
		owner.onShot(action, true);
	}

	@Override
	public final void onLongPress(GameView view) 
	{
		int action = view.isMine() ? 4 : 8;
		owner.onShot(action, false);
	}

	@Override
	public final void onCancel(GameView view) 
	{
	}
}
