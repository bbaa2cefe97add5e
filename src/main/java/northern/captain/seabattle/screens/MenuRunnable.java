/*
 * Runs once the back-key fade-out ends and sends key 16 to the editor's host.
 */
package northern.captain.seabattle.screens;

final class MenuRunnable implements Runnable {
	final FieldEditorScreen editor;

	MenuRunnable(FieldEditorScreen screen) {
		this.editor = screen;
	}

	@Override
	public final void run() {
		this.editor.host.handleKey(16);
	}
}
