/*
 * Runs once the editor has faded out: shows the MainMenuActions menu, then branches on game type.
 * Type 0 queues an AI challenge whose result comes back through ResultListener and ResultRunnable.
 * Type 3 swaps players and either opens a player chooser or sets up an AiPlayer with the secondary
 * board. Other types prepare the controller and send key 5. Any Throwable inside the switch sends
 * key 6 instead.
 */
package northern.captain.seabattle.screens;

import northern.captain.seabattle.MainMenuActions;
import northern.captain.seabattle.game.AiPlayer;
import northern.captain.seabattle.game.AndroidPlayer;
import northern.captain.seabattle.pro.PlayerChooserDialog;
import northern.captain.seabattle.pro.R;

final class StartRunnable implements Runnable {
	final StartClickListener clickListener;
	private final MainMenuActions favorites;

	StartRunnable(StartClickListener clickListener, MainMenuActions favorites) {
		this.clickListener = clickListener;
		this.favorites = favorites;
	}

	@Override
	public final void run() {
		this.favorites.showMenu();
		FieldEditorScreen screen = this.clickListener.editor;
		try {
			switch (screen.context.controller.getGameType()) {
				case 0:
					screen.fieldGenProgress.setMessageRes(R.string.fieldGenMsg);
					screen.context.pendingA = AndroidPlayer.getInstance().attachShooter(AndroidPlayer.createShooter());
					AndroidPlayer.getInstance().queueChallenge(screen.context.aiLevel, new ResultListener(screen));
					return;
				case 3:
					screen.context.swapPlayers();
					// With bit 8 set the chooser decides: a cancel swaps back through
					// GameCancelListener, a pick goes to NameSelectListener.
					if ((screen.context.flags & 8) != 0) {
						PlayerChooserDialog dlg = new PlayerChooserDialog(screen.game, new GameCancelListener(screen));
						dlg.setCallback(new NameSelectListener(screen));
						dlg.setSelectedName(screen.context.otherName);
						dlg.show();
						return;
					}
					screen.context.controller.prepare(false);
					screen.context.pendingA = new AiPlayer(screen.game, screen.context);
					screen.context.controller.setSessionB(screen.context.secondaryBoard);
					screen.host.handleKey(8);
					return;
				default:
					screen.context.controller.prepare(false);
					screen.host.handleKey(5);
					return;
			}
		} catch (Throwable error) {
			screen.host.handleKey(6);
		}
	}
}
