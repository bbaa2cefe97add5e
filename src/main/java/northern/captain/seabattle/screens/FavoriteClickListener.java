/*
 * Click handler for the editor's favourite button: each click re-shows the ship panel through
 * refreshPanel.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class FavoriteClickListener implements View.OnClickListener {
	final FieldEditorScreen editor;

	FavoriteClickListener(FieldEditorScreen screen) {
		this.editor = screen;
	}

	@Override
	public final void onClick(View view) {
		this.editor.refreshPanel();
	}
}
