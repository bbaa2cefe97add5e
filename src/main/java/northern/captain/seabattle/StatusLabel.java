/*
 * Draws one side's block on the battle status panel: the ship count left for each kind, a line
 * across any kind with none left, a short name and a score. Positions come from the view's
 * statusBoard. The tilt of each line is picked once at construction, so it stays the same across
 * redraws.
 */
package northern.captain.seabattle;

import android.graphics.Canvas;

import northern.captain.seabattle.game.GameInterface;
import northern.captain.seabattle.model.Option;
import northern.captain.seabattle.model.Ship;

public final class StatusLabel
{
	final BattleStatusView view;
	GameInterface scoreSource;
	String label;
	int labelX;
	int labelY;
	int column;
	int row;
	int[] jitter;
	int[] values;

	StatusLabel(BattleStatusView view, int[] values, int column, int row, int labelColumn, String label, GameInterface scoreSource)
	{
		this.view = view;
		int index = 0;
		jitter = new int[Ship.KIND_COUNT];
		this.scoreSource = scoreSource;
		// Names longer than seven characters are cut to their first seven.
		this.label = label.length() > 7 ? label.substring(0, 7) : label;
		labelX = view.statusBoard.cellToX(labelColumn) - view.statusBoard.cellWidth / 2;
		labelY = view.statusBoard.cellToY(2) - view.statusBoard.cellHeight / 2;
		this.column = column;
		this.row = row;
		this.values = values;
		for (; index < jitter.length; index++)
		{
			// nextInt(5) - 2 gives a value from -2 to 2.
			jitter[index] = view.random.nextInt(5) - 2;
		}
	}

	final void draw(Canvas canvas)
	{
		int valueX = view.statusBoard.cellToX(column) + view.statusBoard.cellWidth / 3;
		int midX = view.statusBoard.cellToX(row) + view.statusBoard.cellWidth / 2;
		int endX = view.statusBoard.cellToX(row + 2) - view.statusBoard.cellWidth / 4;
		for (int k = Ship.FIRST_KIND; k < Ship.KIND_COUNT; k++)
		{
			// Kinds are laid out in reverse order: the last kind, KIND_COUNT - 1, uses offset 0.
			int rowY = view.statusBoard.statusOffsets[Ship.KIND_COUNT - k - 1];
			int value = values[k];
			// Only counts 0 to 4 are drawn, since digits is indexed by the count; each is drawn
			// twice, one pixel apart.
			if (value >= 0 && value < 5)
			{
				canvas.drawText(BattleStatusView.digits[values[k]], valueX, rowY, view.labelPaint);
				canvas.drawText(BattleStatusView.digits[values[k]], valueX + 1, rowY + 1, view.labelPaint);
			}
			if (value == 0)
			{
				// With jitter 2, the left end of the line sits 4 pixels above its right end.
				canvas.drawLine(midX, rowY - view.statusBoard.cellHeight / 2 - jitter[k], endX, rowY - view.statusBoard.cellHeight / 2 + jitter[k], view.outlinePaint);
			}
		}

		canvas.drawText(label, labelX, labelY, view.labelPaint);
		int baseY = view.statusBoard.statusOffsets[Ship.KIND_COUNT - 1];
		// A block in a column above 3 has its score shifted one cell to the left.
		int textX = column > 3 ? valueX - view.statusBoard.cellWidth : valueX;
		// Shows 0 when there is no score source. Player A's score is the match's tally, which stays
		// the first player's while pass and play shows the second player's view.
		Option tally = scoreSource == null ? null : scoreSource == view.match.getPlayerA() ? view.match.getTally() : scoreSource.getTally();
		canvas.drawText(Integer.toString(tally != null ? tally.getScore() : 0), textX, baseY, view.scorePaint);
	}

}
