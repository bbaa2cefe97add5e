/*
 * Base for board sprites that draw ships and cell markers from bitmap drawables, which subclasses
 * load into two fixed-size arrays. Ships are looked up by length and markers by index, straight
 * from those arrays.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Random;

import northern.captain.seabattle.model.Ship;

public abstract class BitmapBoardBase extends AbstractSprite
{
	protected BitmapDrawable[] shipDrawables;
	protected BitmapDrawable[] markerDrawables;
	protected Random random;

	public BitmapBoardBase(Context context)
	{
		super(context);
		shipDrawables = new BitmapDrawable[6];
		markerDrawables = new BitmapDrawable[15];
		random = new Random();
		// Anything thrown while loading is discarded, so construction finishes and any slot not
		// yet filled stays null.
		try
		{
			loadImages();
		}
		catch (Throwable throwable)
		{
		}
	}

	protected static Drawable fitBounds(Drawable drawable)
	{
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	protected abstract void loadImages();

	@Override
	public Bitmap getShipBitmap(Ship ship)
	{
		return shipDrawables[ship.getLength()].getBitmap();
	}

	@Override
	public final BitmapDrawable getMarkerDrawable(int idx)
	{
		return idx == 0 ? null : markerDrawables[idx];
	}

	@Override
	public final BitmapDrawable getShotDrawable(int idx)
	{
		// Maps an index to the last slot of its group of three: 4 gives 4/3*3+2 = 5, and 9 gives
		// 11.
		return idx == 0 ? null : markerDrawables[idx / 3 * 3 + 2];
	}
}
