package northern.captain.seabattle;

final class DelayedAction11 implements Runnable {

    final SeabattleNC seabattleNC;

    DelayedAction11(SeabattleNC seabattleNC) {
        this.seabattleNC = seabattleNC;
    }

    @Override
    public void run() {
        // Same as DelayedAction10, but posts message 11.
        seabattleNC.getStateController().handleKey(11);
    }
}
