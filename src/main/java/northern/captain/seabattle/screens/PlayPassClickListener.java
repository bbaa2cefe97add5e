/*
 * Sets up game type 3: overwrites context.flags with 4, which clears bit 8 so FieldEditorScreen
 * names a rebuilt board "myfield", makes an AiPlayer from the context the pending opponent and
 * sends key 7.
 */
package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.seabattle.game.AiPlayer;

final class PlayPassClickListener implements View.OnClickListener {
	final GameTypeScreen screen;

	PlayPassClickListener(GameTypeScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		if (this.screen.hasPlayerName()) {
			this.screen.context.flags = 4;
			this.screen.context.controller.setGameType(3);
			this.screen.context.pendingA = new AiPlayer(this.screen.game, this.screen.context);
			this.screen.host.handleKey(7);
			return;
		}
		this.screen.host.handleKey(12);
	}
}
