/*
 * Runs after the rivals layout has faded out and passes key code 6 to the host's handleKey.
 */
package northern.captain.seabattle.pro.webrival;

final class ReturnToMenuRunnable implements Runnable {

    final WebRivalsScreen owner;

    ReturnToMenuRunnable(WebRivalsScreen ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final void run() {
        owner.host.handleKey(6);
    }
}
