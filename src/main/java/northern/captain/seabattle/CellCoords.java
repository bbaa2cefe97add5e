/*
 * Holds a board cell and its pixel position, computed once from the view's metrics at
 * construction.
 */
package northern.captain.seabattle;

final class CellCoords
{

	final BattleMainView view;
	int col;
	int row;
	int pixelX;
	int pixelY;

	CellCoords(BattleMainView view, int col, int row)
	{
		this.view = view;
		this.col = col;
		this.row = row;
		pixelX = view.metrics.cellToX(this.col);
		pixelY = view.metrics.cellToY(this.row);
	}
}
