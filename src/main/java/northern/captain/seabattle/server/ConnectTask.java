/*
 * Runnable that runs the owner's connect loop on the connect thread.
 */
package northern.captain.seabattle.server;

final class ConnectTask implements Runnable {
    final ServerConnection owner;

    ConnectTask(ServerConnection owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
    	this.owner.connectLoop();
    }
}
