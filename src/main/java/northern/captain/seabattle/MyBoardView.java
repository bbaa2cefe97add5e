/*
 * Board view that listens to a GameSession and redraws the cell of each hit, miss or sink, then
 * adds a sprite for it. A sink also refreshes the whole board and shakes the view. setBoard moves
 * the listener from the old session to the new one and sets the session's mode. onDraw blits the
 * cached buffer when there is one and keeps invalidating while sprites have frames left.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.model.BoardListener;
import northern.captain.seabattle.model.Ship;
import northern.captain.seabattle.pro.R;

public class MyBoardView extends BaseBoardView implements BoardListener {
    private Animation shakeAnimation;

    public MyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBoardView(Context context) {
        super(context);
    }

    @Override // northern.captain.seabattle.BaseBoardView
    protected final void init() {
        // Overrides the base setup: metrics come from SmallBoardView, the inherited animation
        // field gets the wave effect, and shakeAnimation is kept for sinks.
        this.metrics = new SmallBoardView(getContext());
        this.animation = AnimationUtils.loadAnimation(getContext(), R.anim.wave_scale);
        this.shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_lr);
    }

    @Override // northern.captain.seabattle.model.BoardListener
    public final void onSunk(int x, int y, Ship sunk) {
        // Unlike onHit and onMiss, a sink calls refresh instead of redrawing one cell; the sprite
        // is added after it.
        refresh();
        addCellSprite(this.board.getCell(x, y), x, y);
        startAnimation(this.shakeAnimation);
        invalidate();
    }

    @Override // northern.captain.seabattle.BaseBoardView
    protected final void drawEdges(Canvas canvas) {
        // Only the top edge bitmap is drawn, at the origin.
        canvas.drawBitmap(this.topEdge.getBitmap(), 0.0f, 0.0f, this.edgePaint);
    }

    @Override // northern.captain.seabattle.BaseBoardView
    public final void setBoard(GameSession board) {
        // The listener is removed from the previous board before it is added to the new one, so
        // reload, which passes the same board, does not register twice and an old board no
        // longer draws here.
        if (this.board != null) {
            this.board.removeListener(this);
        }
        super.setBoard(board);
        this.board.addListener(this);
        this.board.setMode(0);
        // The last shot is reset to 0 on every set, and becomes 2 only when there are no players
        // and aiLevel is 2.
        if (SeabattleNC.instance().getBoardState().controller.getGameType() == 0 && SeabattleNC.instance().getBoardState().aiLevel == 2) {
            this.board.setMode(2);
        }
    }

    @Override // northern.captain.seabattle.model.BoardListener
    public final void onHit(int x, int y, Ship sunk) {
        drawCell(x, y);
        addCellSprite(this.board.getCell(x, y), x, y);
        invalidate();
    }

    @Override // northern.captain.seabattle.BaseBoardView
    protected final void loadEdges() {
        // Loads the drawable once. The board's width and height come from its intrinsic size, so
        // the board's dimensions follow the drawable.
        if (this.topEdge == null) {
            this.topEdge = (BitmapDrawable) this.metrics.getContext().getResources().getDrawable(R.drawable.v2_top_left);
            this.boardWidth = this.topEdge.getIntrinsicWidth();
            this.boardHeight = this.topEdge.getIntrinsicHeight();
            this.topEdge.setBounds(0, 0, this.boardWidth, this.boardHeight);
        }
    }

    @Override // northern.captain.seabattle.model.BoardListener
    public final void onMiss(int x, int y) {
        drawCell(x, y);
        addCellSprite(this.board.getCell(x, y), x, y);
        invalidate();
    }

    /**
     * Passes the current board back through setBoard, which re-registers the listener and resets
     * the mode, then redraws everything.
     */
    public final void reload() {
        setBoard(this.board);
        refresh();
        invalidate();
    }

    @Override // northern.captain.seabattle.BaseBoardView, android.view.View
    protected void onDraw(Canvas canvas) {
        if (this.buffer != null) {
            canvas.drawBitmap(this.buffer, 0.0f, 0.0f, this.boardPaint);
        } else {
            super.onDraw(canvas);
        }
        // drawFrame returning true means sprites still have frames, so the view waits one frame
        // and invalidates to draw the next.
        if (this.sprites.drawFrame(canvas)) {
            AbstractSprite.waitForFrame();
            invalidate();
        }
    }
}
