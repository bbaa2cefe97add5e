package northern.captain.seabattle;

import northern.captain.tools.PackageChecker;

/**
 * Run on the sound thread at start: checks the package's signature entry, whose read failure
 * shows the init error.
 */
final class AppInitializer {
	final void initialize(SeabattleNC game) {
		new PackageChecker().verifyPackage();
	}
}
