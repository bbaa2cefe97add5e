/*
 * Runnable that, on each run, hands key 11 to the state controller of the SeabattleNC it was built
 * with.
 */
package northern.captain.seabattle;

final class GameLostAction implements Runnable {

    final SeabattleNC seabattleNC;

    GameLostAction(SeabattleNC seabattleNC) {
        this.seabattleNC = seabattleNC;
    }

    @Override
    public void run() {
        // Same as GameWonAction, but posts message 11.
        seabattleNC.getStateController().handleKey(11);
    }
}
