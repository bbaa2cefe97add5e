/*
 * Runnable that, when run, sends key 10 to the state controller of the SeabattleNC it was built
 * with.
 */
package northern.captain.seabattle;

final class GameWonAction implements Runnable {

    final SeabattleNC seabattleNC;

    GameWonAction(SeabattleNC seabattleNC) {
        this.seabattleNC = seabattleNC;
    }

    @Override
    public void run() {
        seabattleNC.getStateController().handleKey(10);
    }
}
