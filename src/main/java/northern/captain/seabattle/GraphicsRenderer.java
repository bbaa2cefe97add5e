/*
 * Loads the images a board renderer draws with. Four ship images go into slots 1 to 4, and nine
 * marker images go into slots 3 to 11, each passed through fitBounds. The statistics font size is
 * also read from an integer resource. Loading is skipped while cellWidth is 0, so the arrays and
 * fontSize keep whatever values they held before until a cell width is known.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import northern.captain.seabattle.pro.R;

/**
 * Implementation for rendering by graphical implementation.
 */
public class GraphicsRenderer extends BitmapBoardBase {

    /** Font size of the statistics text */
    public int fontSize;

    public GraphicsRenderer(Context context) {
        super(context);
    }

    @Override
    protected void loadImages() {
        // Nothing is loaded while cellWidth is 0; the images are fitted only once a cell width has
        // been set.
        if (cellWidth != 0) {
            // Slots 1 to 4 get the one- to four-cell ship images in that order; slot 0 is not set
            // here.
            shipDrawables[1] = (BitmapDrawable)
                    fitBounds(context.getResources().getDrawable(
                    R.drawable.im_ship_one_1));
            shipDrawables[2] = (BitmapDrawable)
                    fitBounds(context.getResources().getDrawable(
                    R.drawable.im_ship_two_1));
            shipDrawables[3] = (BitmapDrawable)
                    fitBounds(context.getResources().getDrawable(
                    R.drawable.im_ship_three_1));
            shipDrawables[4] = (BitmapDrawable)
                    fitBounds(context.getResources().getDrawable(
                    R.drawable.im_ship_four_1));
            // Marker slots 3–5 and 6–8 get the same three shot images in the same order, and slots
            // 9–11 get the three cross images; slots 0–2 are not filled here.
            markerDrawables[3] = (BitmapDrawable)
                    fitBounds(context.getResources().getDrawable(
                    R.drawable.im_shot_1));
            markerDrawables[4] = (BitmapDrawable)
                    fitBounds(context.getResources().getDrawable(
                    R.drawable.im_shot_2));
            markerDrawables[5] = (BitmapDrawable)
                    fitBounds(context.getResources().getDrawable(
                    R.drawable.im_shot_3));
            markerDrawables[6] = (BitmapDrawable)
                    fitBounds(context.getResources().getDrawable(
                    R.drawable.im_shot_1));
            markerDrawables[7] = (BitmapDrawable)
                    fitBounds(context.getResources().getDrawable(
                    R.drawable.im_shot_2));
            markerDrawables[8] = (BitmapDrawable)
                    fitBounds(context.getResources().getDrawable(
                    R.drawable.im_shot_3));
            markerDrawables[9] = (BitmapDrawable)
                    fitBounds(context.getResources().getDrawable(
                    R.drawable.im_cross_1));
            markerDrawables[10] = (BitmapDrawable)
                    fitBounds(context.getResources().getDrawable(
                    R.drawable.im_cross_2));
            markerDrawables[11] = (BitmapDrawable)
                    fitBounds(context.getResources().getDrawable(
                    R.drawable.im_cross_3));
            // The font size is read through SeabattleNC.instance() rather than the renderer's own
            // context, and is set only inside this branch.
            fontSize = SeabattleNC.instance().getResources().
                    getInteger(R.integer.stat_font_sz);
        }
    }
}
