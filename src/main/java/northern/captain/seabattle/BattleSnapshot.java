/*
 * Captures a battle view's turn, shot and board fields so they can be put back later. save copies
 * each field from BattleMainView and its myBoardView into the public saved fields. restore writes
 * them back and then calls finish on the view. Only references are copied, so the snapshot shares
 * its list and game objects with the view.
 */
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
	public int savedPendingCol;
	public int savedPendingRow;
	public Option savedShips;
	public PlayerProfile savedMarks;
	public long savedTime;
	public boolean savedReady;
	public boolean savedMultiShot;
	public boolean savedShotInProgress;
	public boolean savedAutoClear;

	/**
	 * These defaults are what restore writes if it runs before any save: pending cell -1, ready
	 * and autoClear true, the other flags false, time zero and the objects null.
	 */
	public BattleSnapshot(BattleMainView view)
	{
		this.view = view;
		savedPendingCol = -1;
		savedPendingRow = -1;
		savedReady = true;
		savedMultiShot = false;
		savedTime = 0L;
		savedShotInProgress = false;
		savedAutoClear = true;
	}

	public final void save()
	{
		savedPlayerA = view.board;
		savedShips = view.turnState;
		savedMarks = view.player;
		savedPendingCol = view.pendingCol;
		savedPendingRow = view.pendingRow;
		savedReady = view.ready;
		savedMultiShot = view.multiShot;
		savedLog = view.pendingShots;
		savedTime = view.lastShotTime;
		savedShotInProgress = view.shotInProgress;
		savedAutoClear = view.autoClear;
		savedPlayerB = view.myBoardView.board;
	}

	/**
	 * Starts firing on the view when visible is true and stops it otherwise; no saved field is
	 * read or changed.
	 */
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

	public final void restore()
	{
		view.turnState = savedShips;
		view.player = savedMarks;
		view.pendingCol = savedPendingCol;
		view.pendingRow = savedPendingRow;
		view.ready = savedReady;
		view.multiShot = savedMultiShot;
		view.pendingShots = savedLog;
		view.lastShotTime = savedTime;
		view.shotInProgress = savedShotInProgress;
		view.autoClear = savedAutoClear;
		view.board = savedPlayerA;
		view.myBoardView.board = savedPlayerB;
		view.finish();
	}
}
