/*
 * Draws a status strip with a corner bitmap, two player labels and a rounded frame that animates
 * in or out whenever the turn changes. attach binds a Match, takes the shared BoardSwapState's
 * secondary board as the session, builds both labels and registers this view as an observer. From
 * then on onUpdate records whose turn it is in state and picks the animation. onDraw replays that
 * animation frame by frame, invalidating itself until it ends. A release on the right-hand area
 * during the opponent's turn sends player B a reminder message. attach has to run before the first
 * draw or touch, since onDraw and onTouchEvent read the labels and match it sets.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import java.util.Random;

import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.game.GameView;
import northern.captain.seabattle.game.Match;
import northern.captain.seabattle.game.Observable;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.Ship;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.screens.SailorPanel;
import northern.captain.tools.ToastManager;

public class BattleStatusView extends View implements Observable {
    /**
     * Shared state taken from the activity singleton; its secondaryBoard becomes the session and
     * its primaryBoard feeds the right label.
     */
    private BoardSwapState boardState;
    /**
     * Always one of animIn or animOut. It starts as animOut so onDraw has an animation to query
     * before any update arrives.
     */
    private Animation currentAnim;
    private Animation animIn;
    private Animation animOut;
    private Paint bitmapPaint;
    /**
     * Frame rectangle in statusBoard coordinates, from column 0 to column 4 and from row 0 through
     * row 9. It is also the size given to the animation in startTransition.
     */
    private RectF bounds;
    protected SmallStatusBoard statusBoard;
    private StatusLabel leftLabel;
    private StatusLabel rightLabel;
    Paint scorePaint = new Paint();
    // -1 until the first update, then 1 on the own turn and 0 on the opponent's
    private int state;
    protected int[] shipCounts;
    private BitmapDrawable topRight;
    Paint labelPaint = new Paint();
    Paint outlinePaint = new Paint();
    Paint strokePaint = new Paint();
    /**
     * Index i holds the text of the number i, for 0 through 4; the static block fills it once per
     * class load.
     */
    protected static String[] digits = new String[5];
    protected ShipDrawable[] shipDrawables = new ShipDrawable[Ship.COUNT];
    /**
     * Reused on every onDraw call to receive the animation's current matrix.
     */
    private Transformation transform = new Transformation();
    protected Match match;
    Random random = new Random();
    protected GameSession session;

    static {
        digits[0] = "0";
        digits[1] = "1";
        digits[2] = "2";
        digits[3] = "3";
        digits[4] = "4";
    }

    public static void prepare() {
    }

    /**
     * All three constructors set the same defaults before init. bounds must be allocated here
     * because init fills in its edges, so a change to the defaults belongs in every constructor.
     */
    public BattleStatusView(Context context) {
        super(context);
        this.state = -1;
        this.bounds = new RectF();
        this.topRight = null;
        this.bitmapPaint = new Paint();
        init();
    }

    public BattleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.state = -1;
        this.bounds = new RectF();
        this.topRight = null;
        this.bitmapPaint = new Paint();
        init();
    }

    public BattleStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.state = -1;
        this.bounds = new RectF();
        this.topRight = null;
        this.bitmapPaint = new Paint();
        init();
    }

    private final void init() {
        // statusBoard must be created first, because the font sizes, the stroke width and every
        // edge of bounds below read its metrics.
        this.statusBoard = new SmallStatusBoard(getContext());
        this.boardState = SeabattleNC.instance().getBoardState();
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setTextAlign(Paint.Align.LEFT);
        this.labelPaint.setTypeface(SeabattleNC.instance().mainTypeface);
        this.labelPaint.setTextSize(this.statusBoard.statusFontSize);
        this.labelPaint.setColor(Color.rgb(10, 0, 180));
        this.scorePaint.setAntiAlias(true);
        this.scorePaint.setTextAlign(Paint.Align.LEFT);
        this.scorePaint.setTypeface(SeabattleNC.instance().mainTypeface);
        this.scorePaint.setTextSize(this.statusBoard.scoreFontSize);
        this.scorePaint.setColor(SeabattleNC.instance().getResources().getColor(R.color.winnerScoreColor));
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setColor(Color.rgb(190, 10, 10));
        this.outlinePaint.setStrokeWidth(4.0f);
        this.outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(Color.rgb(150, 10, 10));
        this.strokePaint.setStrokeWidth(this.statusBoard.scaleValue(2));
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.bounds.top = this.statusBoard.cellToY(0);
        this.bounds.left = this.statusBoard.cellToX(0);
        this.bounds.right = this.statusBoard.cellToX(4);
        // cellToY gives the top edge of a row, as bounds.top uses it, so cellHeight is added to
        // reach the bottom of row 9.
        this.bounds.bottom = this.statusBoard.cellToY(9) + this.statusBoard.cellHeight;
        this.animIn = AnimationUtils.loadAnimation(getContext(), R.anim.trans1);
        this.animOut = AnimationUtils.loadAnimation(getContext(), R.anim.trans2);
        this.currentAnim = this.animOut;
        // Drawn at the origin on every frame, underneath the labels.
        this.topRight = (BitmapDrawable) this.statusBoard.getContext().getResources().getDrawable(R.drawable.v2_top_right);
    }

    /**
     * Needs match and session, so it only works after attach. The left label uses the session's
     * ship counts with player A's name and score; the right label uses the primary board's ship
     * counts with player B's name and score.
     */
    private void refreshLabels() {
        this.shipCounts = this.session.getShipCounts();
        this.leftLabel = new StatusLabel(this, this.shipCounts, 1, 2, 1, this.match.getPlayerA().getPlayerName(), this.match.getPlayerA());
        this.rightLabel = new StatusLabel(this, this.boardState.primaryBoard.getShipCounts(), 6, 4, 5, this.match.getPlayerB().getPlayerName(), this.match.getPlayerB());
    }

    /**
     * Own turn (state 1) plays animOut; any other state plays animIn. Each run is reset, sized to
     * the frame with a 1 by 1 parent so relative values resolve against the frame, and timed from
     * now. onDraw then steps through it.
     */
    private void startTransition() {
        if (this.state == 1) {
            this.currentAnim = this.animOut;
        } else {
            this.currentAnim = this.animIn;
        }
        this.currentAnim.reset();
        this.currentAnim.initialize((int) (this.bounds.right - this.bounds.left), (int) (this.bounds.bottom - this.bounds.top), 1, 1);
        this.currentAnim.startNow();
    }

    /**
     * Can be called again, as onReset does; the labels are rebuilt from the current counts each
     * time.
     */
    public final void attach(Match controller) {
        this.match = controller;
        this.session = this.boardState.secondaryBoard;
        refreshLabels();
        // Removing before adding keeps this view registered once, however many times attach runs.
        this.match.removeObserver(this);
        this.match.addObserver(this);
    }

    @Override // northern.captain.seabattle.game.Observable
    public final void onAttach(GameView session) {
    }

    /**
     * Does nothing when player B has no profile. Otherwise it fills the shared sailor panel with
     * that profile, makes it interactive and shows it.
     */
    public final void showSailor() {
        PlayerProfile profile = this.match.getPlayerB().getProfile();
        if (profile != null) {
            SailorPanel sailor = SeabattleNC.instance().getEnvironment().getSailorPanel();
            sailor.showSailor(SeabattleNC.instance(), profile);
            sailor.setInteractive(true);
            sailor.addToContainer();
            sailor.show();
        }
    }

    @Override // northern.captain.seabattle.game.Observable
    public final void onDetach(GameView session) {
    }

    @Override // northern.captain.seabattle.game.Observable
    public final void onReset() {
        attach(this.match);
        invalidate();
    }

    @Override // northern.captain.seabattle.game.Observable
    public final void onChange(GameView what) {
        // Labels are rebuilt only when the view reports the own turn; on the opponent's turn this
        // callback changes nothing.
        if (what.isMyTurn()) {
            refreshLabels();
            invalidate();
        }
    }

    @Override // northern.captain.seabattle.game.Observable
    public final void onClear(GameView what) {
    }

    @Override // northern.captain.seabattle.game.Observable
    public final void onUpdate(GameView what) {
        invalidate();
        // The first update only records the turn and starts a transition, without calling
        // startGame. Every later update calls startGame, and it starts a transition only when the
        // turn flips. Example: state 0 and an own-turn update sets state 1, plays animOut and
        // calls startGame; a second own-turn update only calls startGame.
        if (this.state == -1) {
            if (what.isMyTurn()) {
                this.state = 1;
            } else {
                this.state = 0;
            }
            startTransition();
        } else if (what.isMyTurn()) {
            if (this.state != 1) {
                this.state = 1;
                startTransition();
            }
            SeabattleNC.instance().getEnvironment().startGame();
        } else if (this.state != 0) {
            this.state = 0;
            startTransition();
            SeabattleNC.instance().getEnvironment().startGame();
        } else {
            SeabattleNC.instance().getEnvironment().startGame();
        }
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        // The bitmap and the labels are drawn before the canvas takes the animation matrix, so
        // only the frame rectangle moves.
        canvas.drawBitmap(this.topRight.getBitmap(), 0.0f, 0.0f, this.bitmapPaint);
        this.leftLabel.draw(canvas);
        this.rightLabel.draw(canvas);
        this.currentAnim.getTransformation(AnimationUtils.currentAnimationTimeMillis(), this.transform);
        canvas.concat(this.transform.getMatrix());
        canvas.drawRoundRect(this.bounds, 3.0f, 3.0f, this.strokePaint);
        // Each call that finds the animation still running waits one frame and invalidates, which
        // schedules the next onDraw. The loop stops once hasEnded is true.
        if (!this.currentAnim.hasEnded()) {
            SmallStatusBoard.waitForFrame();
            invalidate();
        }
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release (ACTION_UP) to the right of column offset 4 counts. It also needs the
        // opponent's turn, at least one player, no recent toast and a match that is not running.
        // The event is consumed in every case.
        int x = (int) event.getX();
        // Column 4's x is the frame's right edge (bounds.right), so only touches beyond the frame
        // qualify.
        int rightSide = this.statusBoard.cellToX(4);
        if (this.state == 0 && this.match.getGameType() != 0 && event.getAction() == MotionEvent.ACTION_UP && x > rightSide && !ToastManager.wasShownRecently() && !this.match.isShooting()) {
            // The toast shown next also gates repeats, because wasShownRecently blocks further
            // reminders for a while.
            this.match.getPlayerB().send(new Message2(2));
            ToastManager.showToast(0, R.string.remNotified, false);
        }
        return true;
    }
}
