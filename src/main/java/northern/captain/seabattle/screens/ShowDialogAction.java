/*
 * Runnable that the main menu posts after a version change; it shows a new InfoDialog.
 */
package northern.captain.seabattle.screens;

final class ShowDialogAction implements Runnable {
	final MainMenuScreen owner;

	ShowDialogAction(MainMenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		new InfoDialog(owner.game).show();
	}
}
