package northern.captain.seabattle;

import java.util.List;

import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.model.Option;

public final class BattleSnapshot
{
	final BattleMainView view;
	public List savedLog;
	public GameSession savedPlayerA;
	public GameSession savedPlayerB;
	public int savedHits;
	public int savedMisses;
	public Option savedShips;
	public PlayerProfile savedMarks;
	public long savedTime;
	public boolean savedSunk;
	public boolean savedReady;
	public boolean savedFlagA;
	public boolean savedFlagB;

	/**
	 * -1 marks no pending cell.
	 */
	public BattleSnapshot(BattleMainView view)
	{
		this.view = view;
		savedHits = -1;
		savedMisses = -1;
		savedSunk = true;
		savedReady = false;
		savedTime = 0L;
		savedFlagA = false;
		savedFlagB = true;
	}

	/**
	 * Copies references only, so later changes to the saved lists or boards also show in the
	 * snapshot.
	 */
	public final void save()
	{
		savedPlayerA = view.board;
		savedShips = view.turnState;
		savedMarks = view.player;
		// savedHits and savedMisses hold pendingCol and pendingRow. restore must keep this same
		// mapping.
		savedHits = view.pendingCol;
		savedMisses = view.pendingRow;
		savedSunk = view.ready;
		savedReady = view.multiShot;
		savedLog = view.pendingShots;
		savedTime = view.lastShotTime;
		savedFlagA = view.shotInProgress;
		savedFlagB = view.autoClear;
		savedPlayerB = view.myBoardView.board;
	}

	public final void setViewVisible(boolean visible)
	{
		if (visible)
		{
			view.startFiring();
		}
		else
		{
			view.stopFiring();
		}
	}

	/**
	 * Restores every saved field before onBoardUpdated, so the refresh sees a consistent state.
	 */
	public final void restore()
	{
		view.turnState = savedShips;
		view.player = savedMarks;
		view.pendingCol = savedHits;
		view.pendingRow = savedMisses;
		view.ready = savedSunk;
		view.multiShot = savedReady;
		view.pendingShots = savedLog;
		view.lastShotTime = savedTime;
		view.shotInProgress = savedFlagA;
		view.autoClear = savedFlagB;
		view.board = savedPlayerA;
		view.myBoardView.board = savedPlayerB;
		view.finish();
	}
}
