package northern.captain.seabattle;

import northern.captain.seabattle.game.Action;
import northern.captain.seabattle.game.Board;
import northern.captain.seabattle.game.GameInterface;
import northern.captain.seabattle.game.Match;
import northern.captain.seabattle.model.RoomInfo;

/**
 * Mutable state container for a game between two sides.
 */
public final class BoardSwapState
{
	public String name;
	public String otherName;
	public int wins;
	public int aiLevel;
	public Match controller;
	public Action listener;
	public RoomInfo state;
	public int flags;
	public GameInterface pendingA;
	public GameInterface pendingB;
	public Board primaryBoard;
	public Board secondaryBoard;

	public BoardSwapState()
	{
		name = "";
		otherName = "";
		wins = 0;
		aiLevel = 0;
		state = null;
		flags = 0;
	}

	/**
	 * Swaps the pending interfaces, names and boards, and toggles bit 8 of flags. Calling it twice
	 * restores the original state. wins, aiLevel, controller, listener and state are left
	 * unchanged.
	 */
	public final void swapPlayers()
	{
		GameInterface tmpPending = pendingA;
		pendingA = pendingB;
		pendingB = tmpPending;
		String tmpName = otherName;
		otherName = name;
		name = tmpName;
		Board tmpBoard = secondaryBoard;
		secondaryBoard = primaryBoard;
		primaryBoard = tmpBoard;
		flags ^= 8;
	}
}
