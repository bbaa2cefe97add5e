/*
 * Runnable that runs the owner's receive loop on the reader thread.
 */
package northern.captain.seabattle.server;

final class ReceiveTask implements Runnable {
  final ServerConnection owner;

  ReceiveTask(ServerConnection owner) {
     this.owner = owner;
  }

  @Override
  public final void run() {
     this.owner.receiveLoop();
  }
}
