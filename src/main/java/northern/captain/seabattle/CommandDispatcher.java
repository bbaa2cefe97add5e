/*
 * Acts on incoming game commands and keeps a list of text messages. One shared instance is created
 * when the class loads. addMessage appends to the list and runs the optional callback.
 * handleCommand picks an action by message id, and several ids end in the application exiting.
 */
package northern.captain.seabattle;

import java.util.ArrayList;
import java.util.List;

import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.tools.MarketLink;

/**
 * Handles incoming commands and queues pending messages.
 */
public final class CommandDispatcher
{
	private static CommandDispatcher instance;
	private List messages;
	private Runnable callback;

	public static CommandDispatcher getInstance()
	{
		return instance;
	}

	static
	{
		instance = new CommandDispatcher();
	}

	public CommandDispatcher()
	{
		messages = new ArrayList();
		callback = null;
	}

	/**
	 * Opens the store page when isMarket is true, then posts a task that calls exit 1000 ms later.
	 */
	private void scheduleUpdate(boolean isMarket)
	{
		if (isMarket)
		{
			(new MarketLink()).openMarket(SeabattleNC.instance());
		}
		SeabattleNC.instance().handler.postDelayed(new DelayedUpdateTask(this), 1000L);
	}

	public final void setCallback(Runnable callback)
	{
		this.callback = callback;
	}

	/**
	 * The callback runs on the caller's thread, right after the entry is appended.
	 */
	public final void addMessage(PlayerProfile player, String message)
	{
		messages.add(new PendingMessage(this, player, message));
		if (callback != null)
		{
			callback.run();
		}
	}

	public final void handleCommand(PlayerProfile player, Message2 message)
	{
		switch (message.messageId)
		{
		// By the time pinned is set, the callback has already run for this entry.
		case 8:
			addMessage(player, (String)message.params.get(0));
			((PendingMessage)messages.get(messages.size() - 1)).pinned = true;
			break;
		case 14:
			(new MarketLink((String)(message.params.size() <= 1 ? "market://details?id=northern.captain.seabattle.pro" : message.params.get(1)))).openMarket(SeabattleNC.instance());
		case 20:
			SeabattleNC.instance().exit();
			break;
		// Looks the profile up by numeric id, then by name, and subtracts the integer in the
		// second parameter from its score. A non-numeric value makes parseInt throw
		// NumberFormatException.
		case 15:
			PlayerProfile opponent = PlayerRegistry.getInstance().findById(player.numericId);
			if (opponent == null)
			{
				opponent = PlayerRegistry.getInstance().getUser(player.name);
			}
			if (opponent != null)
			{
				opponent.setScore(opponent.getScore() - Integer.parseInt(message.params.get(1).toString()));
				opponent.updateRank();
				SeabattleNC.instance().refreshView();
			}
			break;
		case 21:
			scheduleUpdate(true);
			break;
		case 18:
			scheduleUpdate(true);
			break;
		case 19:
			scheduleUpdate(false);
			break;
		}
	}

	public final List getMessages()
	{
		return messages;
	}
}
