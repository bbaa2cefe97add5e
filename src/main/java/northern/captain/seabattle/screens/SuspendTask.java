package northern.captain.seabattle.screens;

import northern.captain.seabattle.model.Message2;

/** Forfeits the match if the player does not return in time. */
final class SuspendTask implements Runnable {
    /** Cleared when the player returns before the delay ends. */
    public boolean active;
    /** Owning battle module. */
    final BattleModule battle;

    SuspendTask(final BattleModule battle) {
        this.battle = battle;
        this.active = true;
    }

    @Override
    public final void run() {
        // active is false once onActivityRestart has run, which makes this a no-op. Offline,
        // nothing is sent.
        if (this.active && this.battle.context.pendingA != null) {
            final Message2 message = new Message2(5, "job");
            if (this.battle.isOnline()) {
                this.battle.context.pendingA.send(message);
                this.battle.context.controller.surrender(true);
            }
        }
        this.active = false;
        // Clears the owner's reference only if it still points here, so a newer task is not
        // dropped.
        if (this.battle.suspendTask == this) {
            this.battle.suspendTask = null;
        }
    }
}
