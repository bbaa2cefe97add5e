/*
 * Runnable that runs the owner's writer loop on the writer thread.
 */
package northern.captain.seabattle.server;

final class SendTask implements Runnable {
  final ServerConnection owner;

  SendTask(ServerConnection owner) {
     this.owner = owner;
  }

  @Override
  public final void run() {
     this.owner.writerLoop();
  }
}
