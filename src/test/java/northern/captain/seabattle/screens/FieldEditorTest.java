package northern.captain.seabattle.screens;

import static northern.captain.seabattle.AppDriver.touch;

import northern.captain.seabattle.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;
import java.util.function.IntBinaryOperator;

import northern.captain.seabattle.AbstractSprite;
import northern.captain.seabattle.EditorBoardView;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.TopEditorLayout;
import northern.captain.seabattle.TopEditorView;
import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.model.Ship;
import northern.captain.seabattle.pro.MicroFieldLayout;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.SeabattleNCAE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The field editor's tools after Auto, as a user works them: the rotate pad turns and mirrors the
 * whole fleet, the favourites panel keeps a fleet and puts it back, and a tap turns a placed ship.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldEditorTest {
	private SeabattleNC app;

	/** The pad's turn, then its two mirrors: each keeps a legal fleet whose cells map as the move says; then it closes. */
	@Test
	public void rotatePadTurnsAndMirrorsTheFleet() {
		openEditor();
		app.findViewById(R.id.viewRotateEmptyBG).performClick();
		run(1500);
		// The pad is a 3 x 3 grid: the lower right turns, the left column mirrors down, the top row right.
		check(0.8f, 0.8f, (x, y) -> y * 10 + 9 - x);
		check(0.2f, 0.8f, (x, y) -> x * 10 + 9 - y);
		check(0.8f, 0.2f, (x, y) -> (9 - x) * 10 + y);
		// The top left corner slides the pad back; it then leaves the fleet alone.
		Set<Set<Integer>> fleet = fleet();
		padTouch(0.2f, 0.2f);
		run(1500);
		padTouch(0.8f, 0.8f);
		assertEquals(fleet, fleet());
	}

	/**
	 * Auto's fleet, kept in slot 1 when complete, dragged to slot 2, stays there while the field is
	 * turned (the turned fleet goes to slot 1), and a tap on slot 2 puts it back on the field.
	 */
	@Test
	public void favouritesKeepAFleetAndPutItBack() {
		openEditor();
		Set<Set<Integer>> kept = fleet();
		app.findViewById(R.id.editorFav).performClick();
		run(300);
		int[] slots = new MicroFieldLayout(app).positions;
		View panel = app.findViewById(R.id.topPanelMiniLay);
		touch(panel, MotionEvent.ACTION_DOWN, slots[0] + 20, slots[1] + 20);
		touch(panel, MotionEvent.ACTION_MOVE, slots[0] + 20, slots[1] + 40);
		touch(panel, MotionEvent.ACTION_MOVE, slots[2] + 20, slots[3] + 20);
		touch(panel, MotionEvent.ACTION_UP, slots[2] + 20, slots[3] + 20);
		run(300);
		// The field changes: turned by the pad, a new complete fleet.
		app.findViewById(R.id.viewRotateEmptyBG).performClick();
		run(1500);
		padTouch(0.8f, 0.8f);
		assertNotEquals(kept, fleet());
		app.findViewById(R.id.editorFav).performClick();
		run(300);
		touch(panel, MotionEvent.ACTION_DOWN, slots[2] + 20, slots[3] + 20);
		touch(panel, MotionEvent.ACTION_UP, slots[2] + 20, slots[3] + 20);
		run(300);
		assertEquals(kept, fleet());
		assertLegal();
		// The editor shows the fleet put back: drawn as it is, it looks as when drawn anew.
		TopEditorView editor = (TopEditorView) app.findViewById(R.id.topEditorView);
		Bitmap shown = draw(editor);
		editor.refresh();
		assertTrue(shown.sameAs(draw(editor)));
		// Four turns bring the kept fleet round again; slot 1's newer fleet is not laid over it.
		for (int i = 0; i < 4; i++)
			padTouch(0.8f, 0.8f);
		assertEquals(kept, fleet());
	}

	/** A quick tap on a placed ship turns it about the tapped cell. */
	@Test
	public void tappedShipTurns() {
		openEditor();
		GameSession board = app.getBoardState().primaryBoard;
		Ship ship = null;
		for (Object o : board.getShips())
			if (((Ship) o).getLength() == 4)
				ship = (Ship) o;
		int x = ship.startX, y = ship.startY, o = ship.getOrientation();
		EditorBoardView grid = new EditorBoardView(app);
		View editor = app.findViewById(R.id.topEditorView);
		int px = grid.cellToX(x) + grid.cellWidth / 2, py = grid.cellToY(y) + grid.cellHeight / 2 + new TopEditorLayout(app).topDy;
		touch(editor, MotionEvent.ACTION_DOWN, px, py);
		touch(editor, MotionEvent.ACTION_UP, px, py);
		run(100);
		assertEquals(3 - o, ship.getOrientation());
		// Turned about its first cell, pushed back from the edge where it would leave the board.
		int along = o == 1 ? y : x;
		along = Math.min(along, 6);
		Set<Integer> expected = new HashSet<>();
		for (int i = 0; i < 4; i++)
			expected.add(o == 1 ? x * 10 + along + i : (along + i) * 10 + y);
		assertEquals(expected, cells(ship));
		for (int i : expected)
			assertTrue(board.getCell(i / 10, i % 10).getShip() == ship);
		assertEquals(10, board.getShips().size());
	}

	/** Touches the pad, then checks the fleet is the old one with each cell mapped. */
	private void check(float fx, float fy, IntBinaryOperator map) {
		Set<Set<Integer>> expected = new HashSet<>();
		for (Set<Integer> ship : fleet()) {
			Set<Integer> moved = new HashSet<>();
			for (int c : ship)
				moved.add(map.applyAsInt(c / 10, c % 10));
			expected.add(moved);
		}
		padTouch(fx, fy);
		assertEquals(expected, fleet());
		assertLegal();
	}

	private static Bitmap draw(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(b));
		return b;
	}

	private void padTouch(float fx, float fy) {
		View pad = app.findViewById(R.id.LinLayOverFull);
		touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() * fx, pad.getHeight() * fy);
		touch(pad, MotionEvent.ACTION_UP, pad.getWidth() * fx, pad.getHeight() * fy);
		run(100);
	}

	/** Ten ships on twenty cells that neither overlap nor touch, and the editor has none left to place. */
	private void assertLegal() {
		GameSession board = app.getBoardState().primaryBoard;
		assertEquals(10, board.getShips().size());
		int n = 0;
		for (int i = 0; i < 100; i++)
			if (board.getCell(i / 10, i % 10).hasFlag(2))
				n++;
		assertEquals(20, n);
		assertFalse("ships touch", app.getBoardState().primaryBoard.hasTouchingShips());
	}

	private Set<Set<Integer>> fleet() {
		Set<Set<Integer>> fleet = new HashSet<>();
		for (Object o : app.getBoardState().primaryBoard.getShips())
			fleet.add(cells((Ship) o));
		return fleet;
	}

	private static Set<Integer> cells(Ship s) {
		Set<Integer> cells = new HashSet<>();
		for (int i = 0; i < s.getLength(); i++)
			cells.add(s.getOrientation() == 1 ? (s.startX + i) * 10 + s.startY : s.startX * 10 + s.startY + i);
		return cells;
	}

	/** Main menu, New game, play against the phone as "Eve", Auto in the editor. */
	private void openEditor() {
		ReflectionHelpers.setStaticField(AbstractSprite.class, "lastFrameTime", 0L);
		AppDriver.finishPhoneJobs();
		app = Robolectric.buildActivity(SeabattleNCAE.class).create().start().resume().visible().get();
		run(100);
		app.getBoardState().name = "Eve";
		tap(R.id.NewBut);
		run(600);
		tap(R.id.playAnd);
		run(1000);
		assertEquals(73, app.getStateController().currentStateId());
		tap(R.id.editorAuto);
		run(400);
		assertLegal();
	}

	/** Lets the clock run and draws the window each frame, so the animations come to their end. */
	private void run(long ms) {
		AppDriver.run(app, ms, 100);
	}

	private void tap(int id) {
		AppDriver.tap(app, id);
	}
}
