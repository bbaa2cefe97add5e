/*
 * Runnable whose run does nothing; FieldEditorScreen sets it as the field view's listener.
 */
package northern.captain.seabattle.screens;

final class EmptyRunnable implements Runnable {
	final FieldEditorScreen editor;

	EmptyRunnable(FieldEditorScreen screen) {
		this.editor = screen;
	}

	@Override
	public final void run() {
	}
}
