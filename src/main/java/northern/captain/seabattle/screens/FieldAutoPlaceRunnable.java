/*
 * Completion callback of the editor view: places ship 0 of the field view onto the editor's game
 * state, which must be a SeaField for the cast.
 */
package northern.captain.seabattle.screens;

import northern.captain.seabattle.game.SeaField;

final class FieldAutoPlaceRunnable implements Runnable {
	final FieldEditorScreen editor;

	FieldAutoPlaceRunnable(FieldEditorScreen screen) {
		this.editor = screen;
	}

	@Override
	public final void run() {
		this.editor.fieldView.placeShip((SeaField) this.editor.editorView.getGameState(), 0);
	}
}
