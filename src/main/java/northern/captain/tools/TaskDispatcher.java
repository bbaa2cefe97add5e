package northern.captain.tools;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import northern.captain.seabattle.SeabattleNC;

/**
 * Schedules the integrity checks on the activity's handler. Checks still waiting are counted in
 * the settings, so a restart posts them again; cancelChecks only takes them off the handler.
 */
public final class TaskDispatcher implements Runnable {
	private static final TaskDispatcher instance = new TaskDispatcher();
	private final List checks = new ArrayList();

	public static TaskDispatcher getInstance() {
		return instance;
	}

	/**
	 * The task that runs verify.
	 */
	public final Runnable createCheckTask() {
		return this;
	}

	@Override
	public final void run() {
		verify();
	}

	public final synchronized void postDelayedCheck(Runnable task, long delay) {
		PendingCheck check = new PendingCheck(this, task);
		this.checks.add(check);
		SeabattleNC.instance().handler.postDelayed(check, delay);
	}

	final synchronized void onCheckRun(PendingCheck check) {
		this.checks.remove(check);
	}

	public final synchronized void cancelChecks() {
		Handler handler = SeabattleNC.instance().handler;
		if (handler == null) {
			return;
		}
		for (Object check : this.checks) {
			handler.removeCallbacks((Runnable) check);
		}
	}

	/**
	 * Drops every waiting check.
	 */
	public final synchronized void reset() {
		cancelChecks();
		this.checks.clear();
	}

	/**
	 * Hashes the package's signature entry and schedules the verdict.
	 */
	public final void verify() {
		new PackageChecker().verifyPackage();
	}

	public final synchronized void save(SettingsStore store) {
		store.putInt("checks", this.checks.size());
	}

	public final synchronized void load(SettingsStore store) {
		int missing = store.getInt("checks", 0) - this.checks.size();
		for (int i = 0; i < missing; i++) {
			postDelayedCheck(this, 5500 + 1800 * i);
		}
	}
}
