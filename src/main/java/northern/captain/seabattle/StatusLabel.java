package northern.captain.seabattle;

import android.graphics.Canvas;

import northern.captain.seabattle.game.GameSession;
import northern.captain.seabattle.model.Ship;

public final class StatusLabel
{
	final BattleStatusView view;
	GameSession scoreSource;
	String label;
	int labelX;
	int labelY;
	int column;
	int row;
	int[] jitter;
	int[] values;

	StatusLabel(BattleStatusView view, int[] values, int column, int row, int labelColumn, String label, GameSession scoreSource)
	{
		this.view = view;
		int index = 0;
		jitter = new int[Ship.KIND_COUNT];
		this.scoreSource = scoreSource;
		// Labels are cut to at most seven characters.
		this.label = label.length() > 7 ? label.substring(0, 7) : label;
		labelX = view.metrics.cellToX(labelColumn) - view.metrics.cellWidth / 2;
		labelY = view.metrics.cellToY(2) - view.metrics.cellHeight / 2;
		this.column = column;
		this.row = row;
		this.values = values;
		for (; index < jitter.length; index++)
		{
			// Each ship kind gets a fixed tilt from -2 to 2 for its strike line.
			jitter[index] = view.random.nextInt(5) - 2;
		}
	}

	final void draw(Canvas canvas)
	{
		int valueX = view.metrics.cellToX(column) + view.metrics.cellWidth / 3;
		// row feeds cellToX, so it sets a horizontal position.
		int midX = view.metrics.cellToX(row) + view.metrics.cellWidth / 2;
		int endX = view.metrics.cellToX(row + 2) - view.metrics.cellWidth / 4;
		for (int k = Ship.FIRST_KIND; k < Ship.KIND_COUNT; k++)
		{
			// Offsets are read in reverse. With KIND_COUNT 5, kind 1 uses offsets[3].
			int rowY = view.metrics.statusOffsets[Ship.KIND_COUNT - k - 1];
			int value = values[k];
			// Only counts 0 to 4 are drawn, so labels needs at least five entries.
			if (value >= 0 && value < 5)
			{
				canvas.drawText(BattleStatusView.labels[values[k]], valueX, rowY, view.textPaint);
				// Drawn twice, one pixel apart.
				canvas.drawText(BattleStatusView.labels[values[k]], valueX + 1, rowY + 1, view.textPaint);
			}
			// A zero count is also struck through.
			if (value == 0)
			{
				canvas.drawLine(midX, rowY - view.metrics.cellHeight / 2 - jitter[k], endX, rowY - view.metrics.cellHeight / 2 + jitter[k], view.linePaint);
			}
		}

		canvas.drawText(label, labelX, labelY, view.textPaint);
		int baseY = view.metrics.statusOffsets[Ship.KIND_COUNT - 1];
		// Columns above 3 shift the score one cell left.
		int textX = column > 3 ? valueX - view.metrics.cellWidth : valueX;
		// Shows 0 when there is no score source.
		canvas.drawText(Integer.toString(scoreSource != null ? scoreSource.getScore() : 0), textX, baseY, view.valuePaint);
	}

}
