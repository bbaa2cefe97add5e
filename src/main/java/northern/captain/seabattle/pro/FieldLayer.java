/*
 * Offscreen bitmap that caches the picture of one fleet in a small grid cell, owned by a FieldView
 * whose paints, cell image, layout and label geometry it reads. render paints the cell background,
 * one filled rect per ship segment, and a numbered round label into the bitmap. draw copies that
 * bitmap at the canvas origin, so the caller must translate first. recycle frees the bitmap; the
 * next render creates a fresh one.
 */
package northern.captain.seabattle.pro;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.List;

import northern.captain.seabattle.model.Ship;

public final class FieldLayer
{
  final FieldView owner;
  private Bitmap bitmap;
  private Canvas canvas;

  public FieldLayer(FieldView local)
  {
    this.owner = local;
  }

  public final void recycle()
  {
    this.canvas = null;

    if (this.bitmap != null) {
      this.bitmap.recycle();
    }
    this.bitmap = null;
  }

  public final void draw(Canvas canvas)
  {
    if (this.bitmap != null)
      canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.owner.shipPaint);
  }

  public final void render(Fleet fleet)
  {
    if (this.owner.cellImage != null)
    {
      if (this.bitmap == null)
      {
        // The bitmap is made lazily at the owner's cell size, and later renders reuse it. The
        // background is drawn first on every render so that old ships are covered.
        this.bitmap = Bitmap.createBitmap(this.owner.cellWidth, this.owner.cellHeight, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
      }

      this.owner.cellImage.setAlpha(255);
      this.owner.cellImage.draw(this.canvas);

      // Each segment is 3 pixels smaller than a layout cell, which leaves a gap between segments;
      // for example, a 20x20 cell gives a 17x17 rect.
      int W = this.owner.layout.cellWidth - 3;

      int H = this.owner.layout.cellHeight - 3;

      for (Ship ship : (List<Ship>) fleet.ships)
      {
        int direction = ship.getOrientation();

        int screenX = this.owner.layout.cellToX(ship.startX);

        int top = this.owner.layout.cellToY(ship.startY);

        for (int i = 0; i < ship.shipType; i++)
        {
          int x;
          int y;
          // Orientation 1 lays segments along x and any other value lays them along y; shipType
          // gives the segment count, so a shipType of 3 draws three rects.
          if (direction == 1)
          {
            x = screenX + this.owner.layout.cellWidth * i;
            y = top;
          }
          else
          {
            x = screenX;
            y = top + this.owner.layout.cellHeight * i;
          }

          this.canvas.drawRect(x, y, x + W, y + H, this.owner.shipPaint);
        }
      }

      // The corner radius is a quarter of the label height. The label is filled with shipPaint,
      // then painted again with markPaint, and the fleet number is written on top at centerX.
      int radius = (this.owner.labelBottom - this.owner.labelTop) / 4;

      this.canvas.drawRoundRect(this.owner.labelRect, radius, radius, this.owner.shipPaint);

      this.canvas.drawRoundRect(this.owner.labelRect, radius, radius, this.owner.markPaint);

      this.canvas.drawText(Integer.toString(fleet.number), this.owner.centerX, this.owner.labelY, this.owner.labelPaint);
    }
  }
}
