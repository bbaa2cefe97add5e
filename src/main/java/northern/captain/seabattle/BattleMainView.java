/*
 * Shows the opponent's board on which the local player aims and fires, and takes part in the match
 * as a player by implementing GameInterface. Outside firing mode, touches build a queue of target
 * cells (pendingShots) drawn as numbered dots; startFiring() fires the queue head, and in firing
 * mode each touch fires through fireAt(). Both shoot through the Match given by setController(),
 * which must come before resetGame(), commitGame() or any firing. The board's onHit, onMiss and
 * onSunk callbacks re-render, trim the queue and add scores from rules to the turnState tally, and
 * commitGame() records the result for both profiles.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

import northern.captain.seabattle.game.Action;
import northern.captain.seabattle.game.Callback;
import northern.captain.seabattle.game.GameInterface;
import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.game.Match;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.game.SessionException;
import northern.captain.seabattle.model.Cell;
import northern.captain.seabattle.model.GameController;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.Option;
import northern.captain.seabattle.model.Ship;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.screens.BattleModule;
import northern.captain.tools.AnimatedDrawable;
import northern.captain.tools.FadeHelper;
import northern.captain.tools.SettingsStore;

public class BattleMainView extends BaseBoardView implements GameInterface {

	/**
	 * Cell of the most recently queued mark, set when a touch adds a mark.
	 */
	int pendingCol = -1, pendingRow = -1;

	/**
	 * Score tally for this player, updated on every hit, miss and sinking, and pushed into the top
	 * ten when this player wins.
	 */
	Option turnState;
	private Animation moveAnim, targetAnim, shakeAnim;

	GameController rules;

	private Match session;

	/**
	 * While false, restoreIdle() prunes the queue and restores dot opacity, and a touch puts its
	 * mark at the queue head unless autoClear is set.
	 */
	boolean ready = true;

	private FadeHelper fadeEffect = new FadeHelper();

	// двойное нажатие: сначала прицеливание, затем выстрел
	boolean multiShot = false;

	// список отметок с номерами выстрелов
	List pendingShots = new ArrayList();

	/**
	 * Time of the last hit or sinking; while a shot is in progress, touches within 800 ms of it
	 * are ignored.
	 */
	long lastShotTime = 0;

	/**
	 * Set when startFiring() fires a queued cell, cleared after fireAt() shoots.
	 */
	boolean shotInProgress = false;

	/**
	 * Run instead of marking when a touch outside firing mode lands on a flag 8 or flag 4 cell, or
	 * attackMode is 3.
	 */
	public Action inputHandler = null;

	PlayerProfile player;

	// очищать очередь перед выстрелом
	boolean autoClear = true;

	private Paint textPaint = new Paint();
	private int labelTextSize;

	private int selectColor, wrongColor, forbidColor;
	/**
	 * Cell under a moving finger, drawn as a cross of cursor strips; reset to -1 on finger up.
	 */
	private int hoverCol = -1, hoverRow = -1;
	
	// режим огня
	private boolean flashing = false;
	/**
	 * Frame faded in by startFiring() and out by stopFiring() through fadeEffect; its bounds are
	 * set in loadEdges().
	 */
	private Drawable frameDrawable;

	// координаты прицеливания - нажатие на другую клетку начинает новое
	// прицеливание
	private int aimCol = -1, aimRow = -1;

	/**
	 * Game type copied in setController(); 3 blocks marking and leaves firing mode unchanged on
	 * attack start and end.
	 */
	private int attackMode;
	
	// разрешены ли нажатия по полю
	private boolean inputEnabled = true;
	// запускалась ли анимация рамки
	private boolean frameStarted = false;
	/**
	 * Its color shows whether the hovered cell can be targeted: selectColor, forbidColor or
	 * wrongColor.
	 */
	private Paint cursorPaint = new Paint();

	MyBoardView myBoardView;
	
	/**
	 * targetDot marks the aimed cell, firstDot the queue head, middleDot later marks, and lastDot
	 * the newest mark while it animates.
	 */
	private AnimatedDrawable targetDot, firstDot, middleDot,
			lastDot;

	public BattleMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public BattleMainView(Context context) {
		super(context);
		initViews();
	}

	public BattleMainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void restoreIdle() {
		if (!ready) {
			pruneQueue();
			ready = true;
			// Alpha 255 makes the queue dots fully opaque again.
			firstDot.setAlpha(255);
			lastDot.setAlpha(255);
			middleDot.setAlpha(255);
		}
	}

	/**
	 * Останавливает режим огня и гасит красную рамку поля.
	 */
	final void stopFiring() {
		flashing = false;
		cursorPaint.setColor(forbidColor);
		// остановить анимацию
		if (frameStarted) {
			fadeEffect.setAlphaRange(255, 0);
			fadeEffect.start();
		}
		// нарисовать потухшую рамку
		invalidate();
	}

	/**
	 * Handles the first tap of a double tap: records the cell, restarts the aim animation there
	 * and notifies the timer; a second tap on the same cell then acts.
	 */
	private void aimAt(int col, int row) {
		aimCol = col;
		aimRow = row;
		targetAnim.reset();
		targetDot.setOffset(metrics.cellToX(col), metrics.cellToY(row));
		targetDot.start();
		SeabattleNC.instance().getTimer().onShot(10, false);
	}

	/**
	 * Выстрел по клетке в режиме огня (или прицеливание при двойном нажатии).
	 */
	private boolean fireAt(int col, int row) {
		// Returns true when the cell has flag 8 or 4 or the tap only aimed, false after a shot,
		// and false after reporting an error when shooting fails.
		Cell cell = board.getCell(col, row);
		if (cell.hasFlag(8) || cell.hasFlag(4)) {
			return true;
		}

		boolean result = true;

		// In double-tap mode a tap on a new cell only aims; tapping the aimed cell again fires.
		if (multiShot && (aimCol != col || aimRow != row)) {
			aimAt(col, row);
		}
		else {
			aimCol = -1;
			aimRow = -1;
			
			try {
				// если клетка уже в очереди - удаляем её и все выстрелы до неё
				boolean found = false;
				int count = pendingShots.size();
				// If the fired cell is queued, it and every mark before it are dropped; e.g.
				// firing the third of five marks leaves the last two.
				for (int i = 0; i < count; i++) {
					CellCoords pendingShot = (CellCoords) pendingShots.get(i);
					if (pendingShot.col == col && pendingShot.row == row) {
						for (int j = 0; j <= i; j++) {
							pendingShots.remove(0);
						}
						restoreIdle();
						found = true;
						break;
					}
				}

				// A cell fired from outside the queue empties the queue when autoClear is set.
				if (!found && autoClear) {
					clearQueue();
				}

				session.shoot(col, row);
				addCellSprite(cell, col, row);
				shotInProgress = false;
				return false;
			} catch (Exception e) {
				// Any failure is reported as a no-new-game error on the current screen, which is
				// cast to BattleModule.
				String string = SeabattleNC.instance().getResources().getString(
				R.string.remNoNewGame);
				((BattleModule) SeabattleNC.instance().getStateController().currentScreen())
						.onError(new SessionException(string), string);
				result = false;
			}

		}
		return result;
	}

	// убирает из очереди клетки, по которым уже стреляли
	private void pruneQueue() {
		int i = 0;
		// The index advances only when nothing is removed, so two adjacent flag 4 entries are both
		// dropped.
		while (i < pendingShots.size()) {
			CellCoords shot = (CellCoords) pendingShots.get(i);
			Cell cell = board.getCell(shot.col, shot.row);
			if (cell.hasFlag(4)) {
				pendingShots.remove(i);
			} else {
				i++;
			}
		}
		// moveAnim drives lastDot, so the newest dot's animation starts over after the queue
		// changes.
		moveAnim.reset();
	}

	private void clearQueue() {
		pendingShots.clear();
		moveAnim.reset();
	}

	/**
	 * Включает режим огня: показывает красную рамку и делает первый выстрел
	 * из очереди.
	 */
	final void startFiring() {
		flashing = true;
		cursorPaint.setColor(selectColor);
		turnState.clear();

		fadeEffect.setAlphaRange(0, 255);
		fadeEffect.start();
		frameStarted = true;

		// The queue head is fired only while ready; the shot time is recorded only if the cell has
		// flag 2 after shooting.
		if (ready && pendingShots.size() != 0) {
			CellCoords shot = (CellCoords) pendingShots.get(0);
			pendingShots.remove(0);
			int col = shot.col;
			int row = shot.row;
			shotInProgress = true;
			
			pendingCol = -1;
			pendingCol = -1;
			
			session.shoot(col, row);

			Cell cell = board.getCell(col, row);
			if (cell.hasFlag(2)) {
				lastShotTime = System.currentTimeMillis();
			}
			
			addCellSprite(cell, col, row);

			invalidate();
		} 
		invalidate();
	}

	/**
	 * Инициализация значений
	 */
	private void initViews() {
		// Runs after init() in each constructor, so the animations already exist; player is still
		// null here, so turnState gets an "unknown" profile until setPlayerByName().
		Resources resources = getContext().getResources();
		firstDot = new AnimatedDrawable(resources
				.getDrawable(R.drawable.im_red_dot), null);
		targetDot = new AnimatedDrawable(resources
				.getDrawable(R.drawable.im_red_dot_2), targetAnim);
		middleDot = new AnimatedDrawable(resources
				.getDrawable(R.drawable.im_red_dot_1), null);
		lastDot = new AnimatedDrawable(resources
				.getDrawable(R.drawable.im_red_dot), moveAnim);

		cursorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		cursorPaint.setStrokeWidth(2);
		selectColor = resources.getColor(R.color.selectColor);
		wrongColor = resources.getColor(R.color.selectWrongColor);
		forbidColor = resources.getColor(R.color.selectForbidColor);
		cursorPaint.setColor(selectColor);

		// красная рамка режима огня с анимацией прозрачности
		frameDrawable = resources.getDrawable(R.drawable.emptyredroundrect);
		fadeEffect.setDrawable(frameDrawable);

		// Label size is two thirds of the stat font size in integer math, e.g. 18 gives 12.
		labelTextSize = resources.getInteger(R.integer.stat_font_sz) * 2 / 3;
		textPaint.setTextSize(labelTextSize);
		textPaint.setColor(resources.getColor(R.color.inkColor2));

		turnState = new Option();
		turnState.setPlayer(player == null ? new PlayerProfile("unknown") : player);
		turnState.playerId = SeabattleNC.instance().slot;
		
		rules = SeabattleNC.instance().getEnvironment().createScoreMethod("human");

		// Restores the saved scoring state into rules.
		load(new SettingsStore(SeabattleNC.instance().getBaseContext()));

		setFocusable(true);
	}

	@Override
	protected final void init() {
		// Runs from the base constructor; these fields have no initializers in this class, so the
		// values set here survive.
		metrics = new GraphicsRenderer(getContext());

		animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.wave_scale);
		moveAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.wave_scale);
		targetAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.wave_scale);
		shakeAnim = AnimationUtils
				.loadAnimation(getContext(), R.anim.shake_lr);
	}

	@Override
	public final void onSunk(int col, int row, Ship ship) {
		// Game type 0 drops the whole queue, other types drop only cells now with flag 4;
		// autoClear is switched back on and the view shakes.
		lastShotTime = System.currentTimeMillis();
		
		if (session.getGameType() == 0) {
			clearQueue();
		} else {
			this.pruneQueue();
		}

		autoClear = true;
		renderBoard();
		startAnimation(shakeAnim);
		invalidate();
		
		turnState.update(rules.scoreHit(
			ship, 
			this.board));
	}

	/**
	 * Установить тип игрока
	 */
	public final void setPlayerByName(String playerName) {
		// The registry returns the existing profile for the name or creates one, and turnState is
		// created on demand since this may run before a tally exists.
		player = (PlayerProfile) PlayerRegistry.getInstance().getOrCreate(playerName);
		if (turnState == null) {
			turnState = new Option();
		}
		turnState.setPlayer(player);
		turnState.playerId = SeabattleNC.instance().slot;
	}

	public final void setMyBoard(MyBoardView mine) {
		myBoardView = mine;
	}

	/**
	 * The other player of the match.
	 */
	private GameInterface opponent() {
		// Whichever of the match's two players is not this view.
		return session.getPlayerA() == this ? session.getPlayerB() : session.getPlayerA();
	}

	@Override
	public final void send(Message2 message) {}

	@Override
	public final void setController(Match session) {
		this.session = session;
		this.attackMode = session.getGameType();
	}

	/**
	 * Устанавливает доску и подписывается на её события.
	 */
	@Override
	public final void setBoard(final GameSession board) {
		// Unsubscribes from the old board, and removes before adding on the new one so this view
		// is registered once.
		if (this.board != null) {
			this.board.removeListener(this);
		}
		board.removeListener(this);
		board.addListener(this);
		
		this.board = board;

		// кто ходит первым
		BoardSwapState state = SeabattleNC.instance().getBoardState();
		// Player 0 starts unless the swap controller's turn is 0 and aiLevel equals 2.
		this.board.setMode(0);
		if (state.controller.getGameType() == 0
				&& SeabattleNC.instance().getBoardState().aiLevel == 2) {
			this.board.setMode(1);
		}

		shipViews.clear();

		// Each ship drawable here has drawBackground turned off.
		for (Object object : board.getShips()) {
			Ship ship = (Ship) object;
			ShipDrawable shipDrawable = new ShipDrawable(ship, metrics);
			shipDrawable.drawBackground = false;
			shipViews.put(ship, shipDrawable);
		}
	}

	@Override
	public final void setCallback(Callback result) {}

	@Override
	public final void save(SettingsStore sounds) {
		if (null != rules) {
			// With no store given, rules are saved into a fresh store that is written at once;
			// otherwise writing is left to the caller's store.
			if (null == sounds) {
				SettingsStore temp = new SettingsStore(SeabattleNC.instance().getBaseContext());
				rules.save(temp);
				temp.saveNow();
			} else {
				rules.save(sounds);
			}
		}
	}

	public final void setInputEnabled(boolean enable) {
		inputEnabled = enable;
	}

	@Override
	public final void refresh() {
		renderBoard();
	}

	@Override
	public final void onHit(int col, int row, Ship ship) {
		lastShotTime = System.currentTimeMillis();
		clearQueue();
		renderBoard();
		invalidate();

		turnState.update(rules.scoreHit(
			ship, 
			this.board));
	}

	@Override
	public final void sendChat(String name) {
	}

	@Override
	public final void load(SettingsStore sounds) {
		if (null != rules) {
			rules.load(sounds);
		}
	}

	@Override
	public final void resetGame(boolean freshStatistics) {
		// Statistics are cleared and rules restarted only on a fresh start; the tally itself is
		// reset on every call once player, opponent and kind are set.
		if (freshStatistics) {
			if (turnState == null) {
				turnState = new Option();
			}
			turnState.reset();
			rules.start();
		}

		turnState.setPlayer(player);
		turnState.setOpponent(opponent().getProfile());
		turnState.setKind(session.getGameType());
		turnState.reset();
		turnState.playerId = SeabattleNC.instance().slot;
	}

	@Override
	protected final void loadEdges() {
		super.loadEdges();
		// The frame reaches a quarter of the grid margin beyond the 10-cell grid on each side;
		// e.g. left 40 puts its left side at 30.
		frameDrawable.setBounds(metrics.left - metrics.left / 4, metrics.top
				- metrics.top / 4, metrics.cellToX(10) + metrics.left
				/ 4, metrics.cellToY(10) + metrics.top / 4);
	}
	
	/**
	 * Обработка конца игры
	 */
	@Override
	public final void commitGame(boolean sync) {
		clearQueue();
		
		// Profile of the other player, whose rank feeds the win reward of whichever side won.
		final PlayerProfile attacker = opponent().getProfile();

		turnState.clear();
		
		// sync is true when this player won: the winner's reward comes from the loser's rank, the
		// board bonus is added to the tally, and the tally goes into the top ten.
		if (sync) {
			player.recordMatch(rules.winReward(
						session, 
						attacker), 
					session.getGameType());
			// The loser gets a 0 reward entry unless both sides share a profile.
			if (attacker != player) {
				attacker.recordMatch(
						0, 
						session.getGameType());
			}
			turnState.update(rules.boardBonus(
				session, 
				this.board, 
				opponent().getBoard()));
			turnState.setPlayer(player);
			
			session.getTopTen().push(turnState);
		} else {
			if (player != attacker) {
				player.recordMatch(
						0, 
						session.getGameType());
			}
			attacker.recordMatch(rules.winReward(
					session, 
					player), 
					session.getGameType());
		}
	}

	@Override
	public final void onMiss(int col, int row) {
		pruneQueue();
		drawCell(col, row);
		invalidate();

		turnState.update(rules.scoreMiss());
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		// Other event types are announced as "field"; a selection event speaks the pending cell
		// description once and then clears it.
		super.dispatchPopulateAccessibilityEvent(event);
		if (event.getEventType() != AccessibilityEvent.TYPE_VIEW_SELECTED) {
			event.getText().add("field");
			return true;
		}
		if (null != description) {
			event.getText().add(description);
			description = null;
			return true;
		}
		return false;
	}

	@Override
	public final void release() {
		// The queue is emptied and autoClear restored before the base class frees the buffer and
		// sprites.
		clearQueue();
		firstDot = null;
		middleDot = null;
		autoClear = true;
		super.release();
	}

	public final BattleSnapshot createViewHandle() {
		return new BattleSnapshot(this);
	}

	@Override
	public final String getPlayerName() {
		return player.name;
	}

	@Override
	public final PlayerProfile getProfile() {
		return player;
	}

	@Override
	public final void onAttackStart() {
		// When attackMode, taken from the game type in setController(), is 3, attack start and end leave
		// firing mode unchanged.
		if (attackMode != 3) {
			startFiring();
		}
	}

	@Override
	public final void onAttackEnd() {
		if (attackMode != 3) {
			stopFiring();
		}
	}

	@Override
	public final GameSession getBoard() {
		return board;
	}

	@Override
	public final void finish() {
		// Rebuilds the listener and ship drawables on the same board, re-renders, and asks the
		// own-board view to reload.
		setBoard(board);
		renderBoard();
		invalidate();

		if (null != myBoardView) {
			myBoardView.reload();
		}
	}

	@Override
	public final void onStop() {
	}

	@Override
	public final boolean isMyTurn() {
		return true;
	}
	
	@Override
	public final Option getTally() {
		return turnState;
	}

	@Override
	public final boolean isRunning() {
		return false;
	}

	@Override
	public final int begin() {
		return 1;
	}

	@Override
	public final void reset() {}

	@Override
	public final int getSlot() {
		return SeabattleNC.instance().slot;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (null != buffer) {
			canvas.drawBitmap(buffer, 0, 0, boardPaint);
			// полосы курсора через всё поле
			if (hoverCol >= 0) {
				int left = metrics.cellToX(hoverCol);
				int top = metrics.cellToY(hoverRow);
				// from top of board to bottom
				canvas.drawRect(left, 0, left + metrics.cellWidth, getHeight(),
						cursorPaint);
				// from left of board to right
				canvas.drawRect(0, top, getWidth(), top + metrics.cellHeight,
						cursorPaint);
			}

			// Collects whether any animation needs another frame, so invalidate is requested once
			// at the end.
			boolean renderRequired = false;

			if (sprites.drawFrame(canvas)) {
				renderRequired = true;
			}

			// активная рамка, наложенная на поле
			if (frameStarted) {
				fadeEffect.draw(canvas);
				if (fadeEffect.isRunning()) {
					renderRequired = true;
				}
			}

			// отметка прицеливания
			if (aimCol >= 0) {
				targetDot.draw(canvas);
				if (targetDot.isRunning()) {
					renderRequired = true;
				}
			}

			// One mark shows lastDot, labelled "1" only once its animation stops; with more, the
			// head is firstDot labelled 1, middle marks are middleDot labelled 2 upward, and the
			// last is lastDot while it animates or a labelled middleDot after. E.g. three still
			// marks read 1, 2, 3.
			int pendingCount = pendingShots.size();
			if (pendingCount > 0) {
				int i = 1;
				CellCoords pendingShot = (CellCoords) pendingShots.get(0);
				boolean tm = lastDot.isRunning();

				if (pendingCount == 1) {
					lastDot.setOffset(
							pendingShot.pixelX, 
							pendingShot.pixelY);
					if (!tm) {
						canvas.drawText(
								"1", 
								pendingShot.pixelX + metrics.cellWidth * 2 / 3,
								pendingShot.pixelY + labelTextSize,
								textPaint);
					}
					lastDot.draw(canvas);
				} else {
					firstDot.setOffset(
							pendingShot.pixelX,
							pendingShot.pixelY
							);
					canvas.drawText(
							"1", 
							pendingShot.pixelX + metrics.cellWidth * 2 / 3, 
							pendingShot.pixelY + labelTextSize, 
							textPaint);
					firstDot.draw(canvas);
				}

				for (; i < pendingCount - 1; i++) {
					pendingShot = (CellCoords) pendingShots.get(i);
					// middle shots
					middleDot.setOffset(
							pendingShot.pixelX,
							pendingShot.pixelY);
					middleDot.draw(canvas);
					canvas.drawText(
							Integer.toString(i + 1),
							pendingShot.pixelX + metrics.cellWidth * 2 / 3,
							pendingShot.pixelY + labelTextSize, 
							textPaint);
				}

				if (i < pendingCount) {
					pendingShot = (CellCoords) pendingShots.get(i);
					if (tm) {
						lastDot.setOffset(
								pendingShot.pixelX, 
								pendingShot.pixelY);
						lastDot.draw(canvas);
					} else {
						middleDot.setOffset(pendingShot.pixelX, pendingShot.pixelY);
						canvas.drawText(
								Integer.toString(++i),
								pendingShot.pixelX + metrics.cellWidth * 2 / 3,
								pendingShot.pixelY + labelTextSize, 
								textPaint);
						middleDot.draw(canvas);
					}
				}

				// Keeps redrawing while the newest dot animates.
				renderRequired |= tm;
			}

			if (renderRequired) {
				// Waits for the frame time before scheduling the next draw.
				metrics.waitForFrame();
				invalidate();
			}
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Double-tap mode is reread on each finger up, so an options change applies to the
			// next tap.
			multiShot = SeabattleNC.instance().optionsMenu.getShootConf();

			hoverRow = hoverCol = -1;
			if (metrics.contains(
					x, 
					y) 
					&& inputEnabled) {
				final int col = metrics.xToCell(x);
				final int row = metrics.yToCell(y);
				// A tap is accepted when no shot is in progress, or once 800 ms have passed since
				// the last hit.
				if ((System.currentTimeMillis() - lastShotTime) > 800L 
						|| !shotInProgress) {
					if (flashing) {
						fireAt(col, row);
					} else {
						final Cell cell = board.getCell(col, row);
						if (!cell.hasFlag(8) 
								&& !cell.hasFlag(4)
								&& attackMode != 3) {
							// повторное нажатие на отмеченную клетку снимает отметку
							boolean cleared = false;
							int count = pendingShots.size();
							// Tapping a queued cell removes only that mark.
							for (int i = 0; i < count; i++) {
								CellCoords pendingShot = (CellCoords) pendingShots
										.get(i);
								if (pendingShot.col == col
										&& pendingShot.row == row) {
									cleared = true;
									pendingShots.remove(i);
									break;
								}
							}

							if (!cleared) {
								if (multiShot && (aimCol != col || aimRow != row)) {
									aimAt(col, row);
								} else {
									aimCol = -1;
									aimRow = -1;

									pendingCol = col;
									pendingRow = row;
									int left = metrics.cellToX(col);
									int top = metrics.cellToY(row);
									lastDot.setOffset(left, top);
									moveAnim.reset();
									lastDot.start();

									CellCoords target = new CellCoords(this,
											pendingCol, pendingRow);

									// With ready false and autoClear off, the new mark goes to the
									// queue head, then restoreIdle() prunes the queue and restores
									// the dots.
									if (!ready && !autoClear) {
										pendingShots.add(0, target);
										restoreIdle();
									} else {
										pendingShots.add(target);
									}

									SeabattleNC.instance().getTimer().onShot(
											10,
											false);
								}
							} else {
								SeabattleNC.instance().getTimer().onShot(
										10,
										false);
							}
						} else {
							if (inputHandler != null) {
								inputHandler.execute();
							}
						}
					}
				}
			}
			invalidate();
		} else {
			// Other actions track the hovered cell; the cursor shows wrongColor on flag 8 or 4
			// cells, otherwise selectColor in firing mode and forbidColor outside it.
			if (metrics.contains(
					x, 
					y)) {
				final int col = metrics.xToCell(x);
				final int row = metrics.yToCell(y);
				if (col != hoverCol || row != hoverRow) {
					hoverCol = col;
					hoverRow = row;
					setFocus(col, row); // a11y
					Cell cell = board.getCell(col, row);
					
					if (cell.hasFlag(8) || cell.hasFlag(4)) {
						cursorPaint.setColor(wrongColor);
					} else {
						cursorPaint.setColor(flashing ? selectColor : forbidColor);
					}
					sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);

					invalidate();
				}
			}
			super.onTouchEvent(event);
		}
		// Always consumes the event so the view keeps receiving the rest of the gesture.
		return true;
	}
}
