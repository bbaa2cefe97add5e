/*
 * Start action set as the editor view's click listener: fades out the editor's main frame, then
 * runs StartRunnable with the MainMenuActions that onEnter created for this editor session.
 */
package northern.captain.seabattle.screens;

import android.view.View;

import northern.captain.seabattle.MainMenuActions;
import northern.captain.seabattle.pro.R;

final class StartClickListener implements View.OnClickListener {
	final FieldEditorScreen editor;
	private final MainMenuActions favorites;

	StartClickListener(FieldEditorScreen screen, MainMenuActions favorites) {
		this.editor = screen;
		this.favorites = favorites;
	}

	@Override
	public final void onClick(View view) {
		View areaToFadeOut = this.editor.game.findViewById(R.id.editorMainFrameLayout);
		this.editor.fadeOutThen(areaToFadeOut, new StartRunnable(this, this.favorites));
	}
}
