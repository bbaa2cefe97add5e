/*
 * Runs after the menu fades out: copies the shown sailor's name into the context, makes a new
 * shooter attached to the AndroidPlayer the pending opponent, sets game type 0 and sends key 7.
 */
package northern.captain.seabattle.screens;

import northern.captain.seabattle.game.AndroidPlayer;

final class PlayAndroidRunnable implements Runnable {
	final PlayAndroidClickListener clickListener;

	PlayAndroidRunnable(PlayAndroidClickListener playAndroidClickListener) {
		this.clickListener = playAndroidClickListener;
	}

	@Override
	public final void run() {
		this.clickListener.screen.context.name = this.clickListener.screen.sailor.name;
		this.clickListener.screen.context.pendingA = AndroidPlayer.getInstance().attachShooter(AndroidPlayer.createShooter());
		this.clickListener.screen.context.controller.setGameType(0);
		this.clickListener.screen.host.handleKey(7);
	}
}
