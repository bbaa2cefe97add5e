/*
 * One entry in the CommandDispatcher message list, holding a target profile and text; pinned
 * starts false, and handleCommand sets it for command 8.
 */
package northern.captain.seabattle;

import northern.captain.seabattle.model.PlayerProfile;

public final class PendingMessage
{
	final CommandDispatcher owner;
	public boolean pinned;
	public PlayerProfile target;
	public String text;

	public PendingMessage(CommandDispatcher dispatcher, PlayerProfile target, String text)
	{
		owner = dispatcher;
		pinned = false;
		this.target = target;
		this.text = text;
	}
}
