/*
 * The battle screen. On entry it lays out the enemy board, the player's own board and the status
 * panel. It wires the opponent held in context.pendingA to the controller, with this module as its
 * callback, and then starts play according to the controller's game type. Types 0 and 3 start
 * locally, type 1 opens a Bluetooth client connection, and other types begin or resume a remote
 * opponent. Opponent and connection events come back through onConnected, onTurnReady, onMessage
 * and onError, which share the flags firstConnect, isHosting, canRestart and inMatch with the key,
 * pause and resume handlers. Those handlers stop or restart the shot countdown and a delayed
 * suspend task.
 */
package northern.captain.seabattle.screens;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import northern.captain.seabattle.BattleMainView;
import northern.captain.seabattle.BattleStatusView;
import northern.captain.seabattle.BoardEventHandler;
import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.MyBoardView;
import northern.captain.seabattle.ResourceCatalog;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.bluetooth.Bluetooth;
import northern.captain.seabattle.bluetooth.ClientConnector;
import northern.captain.seabattle.bluetooth.ConnectionListener;
import northern.captain.seabattle.game.AiPlayer;
import northern.captain.seabattle.game.Board;
import northern.captain.seabattle.game.Callback;
import northern.captain.seabattle.game.ConnectionException;
import northern.captain.seabattle.game.FieldLayout;
import northern.captain.seabattle.game.FleetException;
import northern.captain.seabattle.game.GameException;
import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.game.GameView;
import northern.captain.seabattle.game.Observable;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.game.WebOpponent;
import northern.captain.seabattle.game.RemoteOpponent;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.WaitFriendCallback;
import northern.captain.seabattle.pro.WaitFriendDialog;
import northern.captain.seabattle.pro.webrival.PassPanel;
import northern.captain.tools.ActiveTargetHolder;
import northern.captain.tools.ChatFavorites;
import northern.captain.tools.MessageView;
import northern.captain.tools.ProgressDialogHelper;
import northern.captain.tools.SettingsStore;
import northern.captain.tools.ToastManager;
import northern.captain.tools.TwoButtonDialog;

/**
 * Main gameplay screen -- board views, status view, opponent connection
 * and in-game state management.
 *
 * @see BattleStatusView
 */
public final class BattleModule extends PanelBase implements Observable, Callback, ConnectionListener, WaitFriendCallback {
    /** Status panel of the battle screen. */
    BattleStatusView statusView;
    /** Pending surrender task started when the screen is paused. */
    SuspendTask suspendTask;
    /** True until the first connection has been handled. */
    private boolean firstConnect = true;
    /** True unless the screen was entered with mode 2. */
    private boolean isHosting;
    /** Whether the listener is asked to restart when the turn is ready. */
    public boolean canRestart = true;
    /** True while a match is in progress. */
    private boolean inMatch = false;
    /** Task run when a shot times out. */
    private ShotTimeoutTask shotTimeout = new ShotTimeoutTask(this);
    /** Progress dialog used as the default message view. */
    private ProgressDialogHelper progressHelper;
    /** Outgoing Bluetooth connection initiator. */
    private ClientConnector clientConnector;
    /** Main game board view. */
    private BattleMainView battleView;
    /** Player's own board view. */
    private MyBoardView myBoardView;
    /** Message view currently in use. */
    private MessageView messageView;
    /** Pass panel used in mode 3. */
    private PassPanel passPanel;
    /** Dialog shown while waiting for a friend. */
    private WaitFriendDialog waitDialog;
    /** Handler for the delayed surrender task. */
    private Handler handler;
    /** Timer that schedules the shot timeout. */
    private TimeLeftPanel timeLeftPanel;

    /**
     * Create the battle module.
     */
    public BattleModule(final StateController host, final BoardSwapState context) {
        // The cancel listener sends key 6 to the host only while this screen is current. This
        // progress dialog becomes the default message view in every onEnter.
        super(host, context);
        this.progressHelper = new ProgressDialogHelper(this.game, new BattleCancelListener(this));
        this.progressHelper.enableHistory();
        // The Handler binds to the looper of the constructing thread, so the suspend task posted
        // in onActivityStop runs on that thread.
        this.handler = new Handler();
        this.timeLeftPanel = new TimeLeftPanel();
    }

    /**
     * Writes into whichever message view is current: the progress dialog, or the wait-friend
     * dialog chosen in onEnter.
     */
    private void showMessageRes(final int resId) {
        this.messageView.setMessageRes(resId);
    }

    /**
     * Ends the game after a failure. Only if this screen is still current does it send the
     * opponent an id 5 message with text "auto" and send key 16 to the host. Stopping play,
     * detaching the callback and resetting time happen in every case. The final cast requires
     * pendingA to be a RemoteOpponent.
     */
    private void leaveWithMessage(final String message) {
        this.hideMessage();
        ToastManager.showText(message, true);
        if (this.host.currentScreen() == this) {
            final Message2 leaveMessage = new Message2(5, "auto");
            this.context.pendingA.send(leaveMessage);
            this.host.handleKey(16);
        }
        this.context.controller.stopPlaying();
        this.context.pendingA.setCallback(null);
        ((RemoteOpponent)this.context.pendingA).resetTime();
    }

    /** Bluetooth (type 1) and web (type 2) games have a remote opponent. */
    final boolean isOnline() {
        // Decides whether the sleep, wakeup and surrender messages are actually sent to the
        // opponent.
        return this.context.controller.getGameType() == 1 || this.context.controller.getGameType() == 2;
    }

    private void hideMessage() {
        this.messageView.hide();
    }

    @Override
    public final void onStarted() {
        // Like the dialog cancel listener, this forwards key 6 only while this screen is shown, so
        // a callback arriving after the screen was left changes nothing.
        if (this.host.currentScreen() == this) {
            this.host.handleKey(6);
        }
    }

    @Override
    public final void onDeviceSelected(final BluetoothDevice bluetoothDevice, final boolean isSecure) {
        // The game timer stops first. An opponent that is already running is resumed and treated
        // as connected at once. Otherwise it gets the controller and this callback before begin,
        // so events raised by begin reach this screen.
        this.game.getTimer().onStop();
        if (this.context.pendingA.isRunning()) {
            ((RemoteOpponent) this.context.pendingA).onBack();
            this.onConnected();
        } else {
            this.context.pendingA.setController(this.context.controller);
            this.context.pendingA.setCallback(this);
            this.context.pendingA.begin();
        }
    }

    @Override
    public final void onError(final Exception ex, final String text) {
        // Only GameException and its subclasses are handled; other exceptions change nothing here.
        // Each handled path resets Bluetooth and stops the opponent, and inMatch is cleared at the
        // end.
        if (ex instanceof GameException) {
            Bluetooth.reset();
            this.context.pendingA.onStop();
            if (ex instanceof ConnectionException) {
                // A reconnect is tried only in a web game (type 2), on the player's turn, with a
                // message showing. Resetting firstConnect makes the next onConnected greet again,
                // and begin starts the connection over. Any other connection loss leaves the
                // screen through leaveWithMessage.
                if (this.context.controller.isMyTurn() && this.isMessageActive() && this.context.controller.getGameType() == 2) {
                    this.firstConnect = true;
                    this.inMatch = false;
                    this.showMessageRes(R.string.remUserLeft);
                    this.showMessageRes(R.string.remRetryCon);
                    this.context.pendingA.begin();
                } else {
                    this.leaveWithMessage(text);
                }
            } else if (ex instanceof FleetException) {
                final FleetException fleetError = (FleetException) ex;
                this.hideMessage();
                // When the exception carries a shot, the toast shows it against player A's
                // profile; otherwise the plain text is shown.
                if (fleetError.shot != null) {
                    ToastManager.showMessage(1, this.context.controller.getPlayerA().getProfile(), fleetError.shot);
                } else {
                    ToastManager.showText(text, true);
                }
                // Unlike leaveWithMessage, this path sends no id 5 message and does not reset the
                // opponent's time.
                this.context.controller.stopPlaying();
                if (this.host.currentScreen() == this) {
                    this.host.handleKey(16);
                }
                this.context.pendingA.setCallback(null);
            } else {
                this.leaveWithMessage(text);
            }
            this.inMatch = false;
        }
    }

    @Override
    public final void showText(final String text) {
        this.messageView.showMessage(text);
    }

    @Override
    public final void onTextMessage(final PlayerProfile playerProfile, String text) {
        // A null text becomes a single space before it is wrapped in an id 8 message for the
        // toast.
        if (text == null) {
            text = " ";
        }
        ToastManager.showMessage(2, playerProfile, new Message2(8, text));
    }

    @Override
    public final void onMessage(final PlayerProfile playerProfile, final Message2 message) {
        // Packet messages go into the open message view when one is active, and into a toast
        // otherwise.
        if (this.isMessageActive()) {
            this.messageView.showPacketMessage(playerProfile, message);
        } else {
            ToastManager.showMessage(0, playerProfile, message);
        }
        // An id 5 message during a match means the other side gave up: the match ends, won here.
        if (this.inMatch && message.messageId == 5) {
            this.context.controller.surrender(false);
        }
    }

    @Override
    public final void onAttach(final GameView gameView) {
    }

    @Override
    public final void onEnter(final SessionEvent eventState) {
        GameSession enemyBoard;
        GameSession myBoard;
        // Previous controller state is released and garbage collection is requested before the
        // battle layout is inflated.
        this.context.controller.release();
        System.gc();
        this.messageView = this.progressHelper;
        this.game.setContentView(R.layout.battle_field);
        this.context.controller.addObserver(this);
        this.firstConnect = true;
        // Mode 2 joins a game: the controller's session A becomes the player's board, and player B
        // always replaces pendingA. Any other mode hosts: context.primaryBoard is used and an
        // existing pendingA is kept.
        this.isHosting = (eventState.mode != 2);
        enemyBoard = this.context.controller.getSessionB();
        if (this.isHosting) {
            // Modes other than 0 and 3 get a fresh "enemyfield" board instead of the controller's
            // session B.
            if (this.context.controller.getGameType() != 0 && this.context.controller.getGameType() != 3) {
                enemyBoard = SeabattleNC.createField("enemyfield", new FieldLayout(this.game.getBaseContext()));
            }
            myBoard = this.context.primaryBoard;
            // Blocked marks are cleared on both boards so the new game does not show them.
            myBoard.clearBlockedMarks();
            enemyBoard.clearBlockedMarks();
            if (this.context.pendingA == null) {
                this.context.pendingA = this.context.controller.getPlayerB();
            }
            // A non-null context.state makes the wait-friend dialog the message view, so later
            // messages and isMessageActive both go through it.
            if (this.context.state != null) {
                this.waitDialog = new WaitFriendDialog(this.game, this);
                this.messageView = this.waitDialog;
            }
        } else {
            this.context.pendingA = this.context.controller.getPlayerB();
            myBoard = this.context.controller.getSessionA();
        }
        // The chosen boards are written back to the context; the casts require both sessions to be
        // Board instances.
        this.context.secondaryBoard = (Board) enemyBoard;
        this.context.primaryBoard = (Board) myBoard;
        this.battleView = (BattleMainView)this.game.findViewById(R.id.battleView);
        this.battleView.setBoard(enemyBoard);
        this.battleView.refresh();
        // Removing before adding means that an observer registered on an earlier entry is not
        // added a second time.
        this.context.controller.removeObserver(this.game);
        this.context.controller.addObserver(this.game);
        this.context.controller.removeObserver((BoardEventHandler) this.context.listener);
        this.context.controller.addObserver((BoardEventHandler) this.context.listener);
        // Input on the enemy board goes to the context listener, which is also registered as a
        // controller observer.
        this.battleView.inputHandler = this.context.listener;
        ((LinearLayout)this.game.findViewById(R.id.battleLayout)).startAnimation(AnimationUtils.loadAnimation(this.game.getBaseContext(), R.anim.show_me_bot_top));
        this.battleView.setPlayerByName(this.context.name);
        (this.myBoardView = (MyBoardView)this.game.findViewById(R.id.myFieldView)).setBoard(myBoard);
        this.myBoardView.refresh();
        this.battleView.setMyBoard(this.myBoardView);
        this.myBoardView.startAnimation(AnimationUtils.loadAnimation(this.game.getBaseContext(), R.anim.show_me_left_right));
        // The opponent plays against myBoard. setPlayers pairs the battle view, as player A, with
        // pendingA as player B, which is why onTurnReady can cast player A back to BattleMainView.
        this.context.pendingA.setBoard(myBoard);
        this.context.controller.setSessions(myBoard, enemyBoard);
        this.context.controller.setPlayers(this.battleView, this.context.pendingA);
        this.context.pendingA.setCallback(this);
        this.context.pendingA.setController(this.context.controller);
        (this.statusView = (BattleStatusView)this.game.findViewById(R.id.battleStatusView)).attach(this.context.controller);
        this.statusView.startAnimation(AnimationUtils.loadAnimation(this.game.getBaseContext(), R.anim.show_me_right_left));
        final View viewById = this.game.findViewById(R.id.battleLinButLay);
        final Animation loadAnimation = AnimationUtils.loadAnimation(this.game.getBaseContext(), R.anim.fade_in);
        // The button row fades in 1500 ms after the board and status animations start.
        loadAnimation.setStartOffset(1500L);
        viewById.startAnimation(loadAnimation);
        this.game.getEnvironment().getSailorPanel().attach(this.game);
        ((Button)this.game.findViewById(R.id.battleInfoBut)).setOnClickListener(new InfoClickListener(this));
        // Both flags are reset on every entry; onTurnReady clears canRestart again after the first
        // ready turn.
        this.canRestart = true;
        this.inMatch = false;
        ChatFavorites.getInstance().getSession().setInteractive(true);
        ChatFavorites.getInstance().getSession().markNotShown();
        ChatFavorites.getInstance().getSession().attach(this.game);
        this.timeLeftPanel.setInteractive(true);
        this.timeLeftPanel.attach(this.game);
        // The default timeout is 20. Mode 0 replaces it with 10 when aiLevel is 2 and 90 otherwise.
        // Mode 3 sets 2000 and deactivates the handler.
        this.timeLeftPanel.setDurationSeconds(20);
        this.game.getTimer().onStart();
        ChatFavorites.getInstance().getSession().addToContainer();
        this.timeLeftPanel.addToContainer();
        switch (this.context.controller.getGameType()) {
            case 0: {
                // The AI level selects the friend code and rank shown for the computer opponent.
                this.context.pendingA.getProfile().friendCode = ResourceCatalog.getInstance().getDroidLevel(this.context.aiLevel);
                this.context.pendingA.getProfile().setRank(ResourceCatalog.getInstance().getPickIndex(this.context.aiLevel));
                this.context.pendingA.begin();
                this.timeLeftPanel.setDurationSeconds((this.context.aiLevel == 2) ? 10 : 90);
                ((BoardEventHandler)this.context.listener).requestRestart();
                this.context.controller.startGame(this.isHosting);
                break;
            }
            case 3: {
                (this.passPanel = new PassPanel()).setInteractive(true);
                this.passPanel.attach(this.game);
                this.passPanel.addToContainer();
                this.passPanel.show();
                this.timeLeftPanel.setDurationSeconds(2000);
                this.timeLeftPanel.setInteractive(false);
                ((AiPlayer)this.context.pendingA).setListener(this.passPanel);
                ((BoardEventHandler)this.context.listener).requestRestart();
                // Auto start is on unless bit 0x8 of context.flags is set; for example, flags 0x9
                // turn it off and 0x1 keep it on.
                this.context.controller.setAutoStart((this.context.flags & 0x8) == 0x0);
                this.context.pendingA.begin();
                this.context.controller.startGame(this.isHosting);
                break;
            }
            case 1: {
                // Type 1 opens a Bluetooth client connection with this module as its listener;
                // nothing is started until it reports back.
                this.clientConnector = new ClientConnector(this.game, this.context.name, this);
                this.clientConnector.start();
                break;
            }
            default: {
                // Other types keep input disabled until onTurnReady. An opponent that is already
                // running is treated as connected at once; otherwise begin starts its connection.
                this.battleView.setInputEnabled(false);
                if (this.context.pendingA.isRunning()) {
                    ((RemoteOpponent) this.context.pendingA).onBack();
                    this.onConnected();
                    break;
                }
                this.context.pendingA.begin();
                break;
            }
        }
    }

    /**
     * With null stats the opponent is paused and input stays disabled. canRestart and isHosting
     * apply only to the first ready turn; both are cleared afterwards, so later turns call
     * startGame(false) and never restart.
     */
    @Override
    public final void onTurnReady(final boolean ready) {
        if (ready) {
            // Without a profile for player B the turn is not taken: onAttackEnd is called on it
            // and no flag changes.
            if (this.context.controller.getPlayerB().getProfile() == null) {
                this.context.controller.getPlayerB().onAttackEnd();
                return;
            }
            this.hideMessage();
            this.battleView.setInputEnabled(true);
            // Player A is the battle view passed to setPlayers in onEnter. It is pointed at
            // session B, the enemy board, and redrawn.
            final BattleMainView battleView = (BattleMainView)this.context.controller.getPlayerA();
            battleView.setBoard(this.context.controller.getSessionB());
            battleView.refresh();
            battleView.invalidate();
            this.statusView.attach(this.context.controller);
            this.statusView.invalidate();
            if (this.canRestart) {
                ((BoardEventHandler)this.context.listener).requestRestart();
            }
            this.context.controller.startGame(this.isHosting);
            // A toast prompts the player only when the first ready turn is theirs.
            if (this.context.controller.isMyTurn()) {
                ToastManager.showToast(0, R.string.doMyTurn, true);
            }
            this.isHosting = false;
            this.canRestart = false;
            // From here the back key, pause, errors and incoming id 5 messages follow their
            // in-match paths.
            this.inMatch = true;
        }
    }

    @Override
    public final void onFinished() {
        if (this.host.currentScreen() == this) {
            this.host.handleKey(6);
        }
    }

    @Override
    public final void onChange(final GameView gameView) {
    }

    @Override
    public final void onDetach(final GameView gameView) {
    }

    @Override
    public final void onLeave(final SessionEvent eventState) {
        // The opponent is stopped and the views are released before the base class leave. Each
        // reference is nulled after release, so a repeated leave skips those calls.
        this.context.pendingA.onStop();
        ActiveTargetHolder.setTarget(null);
        if (this.battleView != null) {
            this.battleView.release();
        }
        this.battleView = null;
        if (this.statusView != null) {
            BattleStatusView.prepare();
        }
        this.statusView = null;
        if (this.myBoardView != null) {
            this.myBoardView.release();
        }
        this.myBoardView = null;
        this.context.pendingA.setCallback(null);
        ChatFavorites.getInstance().getSession().setInteractive(false);
        this.timeLeftPanel.stop();
        this.timeLeftPanel.setInteractive(false);
        if (this.passPanel != null) {
            this.passPanel = null;
        }
        if (this.waitDialog != null) {
            // The wait dialog is dismissed and dropped, so the next entry chooses its message view
            // again from context.state.
            this.waitDialog.dismissWait();
            this.waitDialog = null;
        }
        super.onLeave(eventState);
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onClear(final GameView gameView) {
    }

    @Override
    public final void onConnected() {
        // The connected message shows on every connection. The greeting, onResumed and the id 3
        // message go out only while firstConnect is true, that is, after onEnter, onRandom or a
        // retry in onError. These casts require a RemoteOpponent.
        this.showMessageRes(R.string.remConnected);
        if (this.firstConnect) {
            // A web game greets here, as 72 is not its callback; Bluetooth greets from 72.
            if (this.context.controller.getGameType() == 2) {
                ((RemoteOpponent) this.context.pendingA).sendGreeting();
            }
            ((RemoteOpponent) this.context.pendingA).onResumed();
            final Message2 message = new Message2(3);
            this.context.pendingA.send(message);
            this.firstConnect = false;
        }
        // onAttackEnd is called on the opponent after every connection, first or not.
        this.context.pendingA.onAttackEnd();
    }

    @Override
    public final void onUpdate(final GameView gameView) {
        // Each update stops the countdown and restarts it only on the player's own turn with no
        // message showing, so no countdown runs from here during the opponent's turn.
        this.timeLeftPanel.stop();
        if (gameView.isMyTurn() && !this.isMessageActive()) {
            this.timeLeftPanel.startCountdown(this.shotTimeout);
        }
    }

    @Override
    public final boolean isPersistent() {
        return true;
    }

    /**
     * The id 5 "self" message is skipped only while it is the opponent's turn in a match. Screen
     * 72 must be a Callback.
     */
    @Override
    public final void onCancel() {
        if (!this.inMatch || this.context.controller.isMyTurn()) {
            final Message2 message = new Message2(5, "self");
            this.context.pendingA.send(message);
        }
        // The id 5 message above went to the old opponent before it was replaced. The new
        // WebOpponent is built for the player's name, wired to the controller and to screen 72,
        // and then stopped straight away.
        this.context.pendingA = new WebOpponent(this.game, (northern.captain.seabattle.game.PlayerProfile) PlayerRegistry.getInstance().getOrCreate(this.context.name));
        this.context.pendingA.setController(this.context.controller);
        this.context.pendingA.setCallback((Callback) this.host.getScreen(72));
        ((RemoteOpponent)this.context.pendingA).resetTime();
        this.context.state = null;
        this.context.pendingA.onStop();
        // context.state is cleared before key 17 is sent, so a later entry no longer creates the
        // wait dialog.
        this.host.handleKey(17);
    }

    @Override
    public final void onRandom() {
        // The id 5 message is always sent here, unlike onCancel. Resetting firstConnect and
        // showing the progress dialog again prepare for a new first connection, and onBack is then
        // called on the same opponent.
        final Message2 message = new Message2(5, "self");
        this.context.pendingA.send(message);
        this.context.pendingA.onStop();
        ((RemoteOpponent)this.context.pendingA).resetTime();
        this.context.state = null;
        this.firstConnect = true;
        this.messageView = this.progressHelper;
        this.messageView.show();
        ((RemoteOpponent) this.context.pendingA).onBack();
    }

    /**
     * Gets the main battle view.
     *
     * @return the battle view
     */
    public final BattleMainView getBattleView() {
        return this.battleView;
    }

    /**
     * Checks if a message is being shown.
     *
     * @return true if message active
     */
    public final boolean isMessageActive() {
        // Gates the shot countdown, the shot timeout task and the reconnect path in onError.
        return this.messageView.isActive();
    }

    @Override
    public final boolean onBackKey() {
        // Returns whether the screen may be left, saving the board first. During the opponent's
        // turn in a match, or at any time in type 3, the surrender dialog is shown and false keeps
        // the screen. Otherwise an id 5 message is sent and true is returned.
        boolean leave = true;
        if (this.battleView != null) {
            this.battleView.save((SettingsStore)null);
        }
        if ((this.inMatch && !this.context.controller.isMyTurn()) || this.context.controller.getGameType() == 3) {
            final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(this.game);
            twoButtonDialog.setFirstButton(R.string.surrenderLbl, new SurrenderConfirmListener(this, twoButtonDialog));
            twoButtonDialog.setSecondButton(R.string.cancel, new SurrenderCancelListener(this, twoButtonDialog));
            twoButtonDialog.setTitleAndMessage(R.string.surrenderLbl, R.string.willSurrender);
            twoButtonDialog.show();
            leave = false;
        } else {
            final Message2 message = new Message2(5, "self");
            this.context.pendingA.send(message);
        }
        return leave;
    }

    @Override
    public final void onActivityStop() {
        // Only one suspend task is pending at a time. If the player is still away after 20000 ms
        // (20 s), it runs and, in an online game, forfeits the match. The countdown stops either
        // way, so no shot can time out while the activity is stopped.
        if (this.inMatch && this.suspendTask == null) {
            this.suspendTask = new SuspendTask(this);
            this.handler.postDelayed(this.suspendTask, 20000L);
            ToastManager.showToast(3, R.string.suspendWarningMsg, true);
            if (this.isOnline()) {
                final Message2 message = new Message2(16, "sleep");
                this.context.pendingA.send(message);
            }
        }
        this.timeLeftPanel.stop();
    }

    @Override
    public final void onActivityRestart() {
        // Types 1 and 2 are the same test that isOnline makes.
        if (this.context.controller.getGameType() == 1 || this.context.controller.getGameType() == 2) {
            ActiveTargetHolder.resume();
        }
        // Clearing active turns an already posted task into a no-op; the task itself stays posted
        // on the handler.
        if (this.suspendTask != null) {
            this.suspendTask.active = false;
            this.suspendTask = null;
        }
        // The countdown restarts under the same condition as in onUpdate.
        if (this.context.controller.isMyTurn() && !this.isMessageActive()) {
            this.timeLeftPanel.startCountdown(this.shotTimeout);
        }
        if (this.isOnline()) {
            final Message2 message = new Message2(17, "wakeup");
            this.context.pendingA.send(message);
        }
    }
}
