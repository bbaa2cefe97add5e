/*
 * Starts a web game. After the name guard, BaseConnection.checkNetwork is asked; a nonzero result
 * is a string resource shown as a toast before key 12 is sent. With a network it sets game type 2,
 * makes a WebOpponent for the player's registry profile, attaches the controller and the screen as
 * its callback, and sends key 7.
 */
package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.game.WebOpponent;
import northern.captain.seabattle.server.BaseConnection;
import northern.captain.tools.ToastManager;

final class PlayWebClickListener implements View.OnClickListener {
	final GameTypeScreen screen;

	PlayWebClickListener(GameTypeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		if (this.screen.hasPlayerName()) {
			int errorID = BaseConnection.checkNetwork(this.screen.game);
			if (errorID != 0) {
				ToastManager.showToast(1, errorID, true);
				this.screen.host.handleKey(12);
				return;
			}
			this.screen.context.name = this.screen.sailor.name;
			this.screen.context.controller.setGameType(2);
			this.screen.context.pendingA = new WebOpponent(this.screen.game, (PlayerProfile) PlayerRegistry.getInstance().getOrCreate(this.screen.context.name));
			this.screen.context.pendingA.setController(this.screen.context.controller);
			// With the screen as callback, errors and turn readiness from the web opponent go to
			// GameTypeScreen.onError and onTurnReady.
			this.screen.context.pendingA.setCallback(this.screen);
			this.screen.host.handleKey(7);
			return;
		}
		this.screen.host.handleKey(12);
	}
}
