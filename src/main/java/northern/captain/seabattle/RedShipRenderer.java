/*
 * Extends GraphicsRenderer with a second, red set of ship images for sunk ships. loadImages fills
 * the parent's images, then slots 1 to 4 of sunkShipDrawables by ship length. getShipBitmap picks
 * the red image for a sunk ship and defers to the parent otherwise.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.model.Ship;

/**
 * Same implementation as GraphicsRenderer with only difference that ships
 * that are not alive are painted with red images.
 */
public final class RedShipRenderer extends GraphicsRenderer {

    protected BitmapDrawable[] sunkShipDrawables;

    public RedShipRenderer(Context context) {
        super(context);
    }

    @Override
    protected void loadImages() {
        super.loadImages();
        // Unlike the parent's images, these are loaded even while cellWidth is 0, and the array is
        // replaced on every call; slot 0 stays null, and Ship.SIZE_COUNT must be above 4.
        sunkShipDrawables = new BitmapDrawable[Ship.SIZE_COUNT];

        sunkShipDrawables[1] = (BitmapDrawable)
                fitBounds(context.getResources().getDrawable(
                R.drawable.im_ship_one_1_red));
        sunkShipDrawables[2] = (BitmapDrawable)
                fitBounds(context.getResources().getDrawable(
                R.drawable.im_ship_two_1_red));
        sunkShipDrawables[3] = (BitmapDrawable)
                fitBounds(context.getResources().getDrawable(
                R.drawable.im_ship_three_1_red));
        sunkShipDrawables[4] = (BitmapDrawable)
                fitBounds(context.getResources().getDrawable(
                R.drawable.im_ship_four_1_red));
    }

    @Override
    public Bitmap getShipBitmap(Ship ship) {
        Bitmap result;
        if (!ship.isSunk()) {
            result = super.getShipBitmap(ship);
        } else {
            // The image is picked by length, so a sunk ship of length 3 gets im_ship_three_1_red;
            // lengths must be 1 to 4 to hit a filled slot.
            result = sunkShipDrawables[ship.getLength()].getBitmap();
        }
        return result;
    }
}
