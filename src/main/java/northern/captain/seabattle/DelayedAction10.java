package northern.captain.seabattle;

final class DelayedAction10 implements Runnable {

    final SeabattleNC seabattleNC;

    DelayedAction10(SeabattleNC seabattleNC) {
        this.seabattleNC = seabattleNC;
    }

    @Override
    public void run() {
        // Posts message 10 through the activity handler when run.
        seabattleNC.getStateController().handleKey(10);
    }
}
