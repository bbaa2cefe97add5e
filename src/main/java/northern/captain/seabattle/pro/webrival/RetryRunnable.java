/*
 * Posted on the game handler. Each run calls retryInvite, which reposts this same object while
 * retries continue.
 */
package northern.captain.seabattle.pro.webrival;

final class RetryRunnable implements Runnable {

    final RivalInviteBase owner;

    RetryRunnable(RivalInviteBase ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final void run() {
        this.owner.retryInvite();
    }
}
