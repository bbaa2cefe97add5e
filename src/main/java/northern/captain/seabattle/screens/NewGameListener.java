/*
 * New Game handler for the main menu. While a single-player game (type 0) is still playing, it
 * shows a Resume/New dialog whose buttons use ResumeConfirmListener and NewGameConfirmListener. In
 * every other case it stops play, clears both boards and fades the menu out before NewGameAction
 * runs.
 */
package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.seabattle.pro.R;
import northern.captain.tools.TwoButtonDialog;

final class NewGameListener implements View.OnClickListener {
	final MainMenuScreen owner;

	NewGameListener(MainMenuScreen owner) {
		this.owner = owner;
	}

	/**
	 * Asks before a saved single-player game is discarded, otherwise starts
	 * a new game.
	 */
	@Override
	public final void onClick(View v) {
		if (owner.context.controller.isPlaying()
				&& owner.context.controller.getGameType() == 0) {
			TwoButtonDialog dialog = new TwoButtonDialog(
					owner.game);
			int titleRef,messageRef;

			if (owner.context.controller.getGameType() == 0) {
				titleRef = R.string.dlgResumeSingleTitle;
				messageRef = R.string.dlgResumeSingle;

			} else {
				titleRef = R.string.dlgResumeMultiTitle;

				if (owner.context.controller.getGameType() == 1) {
					messageRef = R.string.dlgResumeBTMessage;
				} else {
					messageRef = R.string.dlgResumeWebMessage;
				}
			}
			dialog.setTitleAndMessage(titleRef, messageRef);
			dialog.setFirstButton(R.string.dlgButResume,
					new ResumeConfirmListener(
							owner, dialog));
			dialog.setSecondButton(R.string.dlgButNew,
					new NewGameConfirmListener(
							owner, dialog));
			dialog.show();
		} else {
			// Play is stopped and both boards are cleared before the fade, so NewGameAction sends
			// its key with no old boards left in the context.
			owner.context.controller.stopPlaying();
			owner.context.secondaryBoard = null;
			owner.context.primaryBoard = null;
			owner.fadeOutThen(owner.container, new NewGameAction(this));
		}
	}
}
