/*
 * Gallery adapter over eight fixed flag drawables. For each position it builds a new ImageView
 * sized by the owner page's sizes array.
 */
package northern.captain.seabattle.pro.webrival;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import northern.captain.seabattle.pro.R;

public final class FlagGalleryAdapter extends BaseAdapter {

    /**
     * Passed to setBackgroundResource, so it acts as a drawable resource id; 0 clears the
     * background.
     */
    int selected = 0;
    private Integer[] flagIds = { R.drawable.flag_us,
            R.drawable.flag_ru, R.drawable.flag_fr, R.drawable.flag_es,
            R.drawable.flag_it, R.drawable.flag_de, R.drawable.flag_gb,
            R.drawable.flag_un };
    private Context context;

    final SailorProfilePage owner;

    public FlagGalleryAdapter(SailorProfilePage ownerVal, Context context) {
        super();
        this.owner = ownerVal;
        this.context = context;

    }

    @Override
    public final int getCount() {
        return this.flagIds.length;
    }

    @Override
    public final Object getItem(int position) {
        // Items are the positions themselves, so getItem(3) returns Integer 3 and not a drawable
        // id.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new view is made on every call.
        ImageView imgView = new ImageView(this.context);
        imgView.setImageResource(this.flagIds[position]
                .intValue());
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        // sizes[0] is used as the width and sizes[1] as the height.
        imgView.setLayoutParams(new Gallery.LayoutParams(
                this.owner.sizes[0], this.owner.sizes[1]));
        imgView.setBackgroundResource(this.selected);
        return imgView;
    }
}
