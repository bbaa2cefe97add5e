/*
 * Shows a player's score table as five rows: overall games first, then game types 0 to 3. bindRows
 * rebuilds the rows from a PlayerProfile and notifies the list. getView fills the total, wins and
 * lost fields and the icon for each row. Rows and icons share an index, so iconIds[position] picks
 * the icon that matches each row.
 */
package northern.captain.seabattle.pro.webrival;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.pro.R;

public final class GameRowAdapter extends ArrayAdapter {

    final SailorProfilePage owner;

    public GameRowAdapter(SailorProfilePage ownerVal, Context context) {
        // The ArrayAdapter's own item list stays empty; getCount and getView read rows instead.
        super(context, R.layout.games_row_layout);
        this.owner = ownerVal;
        this.rows = new ArrayList();
        this.myScoreColor = this.owner.game.getResources()
                .getColor(R.color.myScoreColor);
        this.fontColor = this.owner.game.getResources()
                .getColor(R.color.fontButColor);
    }

    protected int selectedPosition = -1;
    /**
     * There is one icon per row bindRows adds, in the same order. A sixth row without a sixth icon
     * would make getView throw ArrayIndexOutOfBoundsException.
     */
    private final int[] iconIds = { R.drawable.v2_sum,
            R.drawable.small_im_and, R.drawable.small_im_bt,
            R.drawable.small_im_globe, R.drawable.small_im_pass };
    /**
     * Field initializers run before the constructor body, so this null is replaced by the
     * constructor's list.
     */
    protected List rows = null;
    protected int myScoreColor;
    protected int fontColor;

    /**
     * Reuses the existing list by clearing it, then adds the rows in a fixed order.
     */
    public final void bindRows(PlayerProfile profile) {
        if (this.rows == null) {
            this.rows = new ArrayList();
        }
        else {
            this.rows.clear();
        }

        // ScoreRow derives the losses, so 10 games with 4 wins shows 6 lost.
        this.rows.add(new ScoreRow(profile.getGamesPlayed(), profile.getWins()));
        this.rows.add(new ScoreRow(profile.getGamesOfType(0), profile.getWinsOfType(0)));
        this.rows.add(new ScoreRow(profile.getGamesOfType(1), profile.getWinsOfType(1)));
        this.rows.add(new ScoreRow(profile.getGamesOfType(2), profile.getWinsOfType(2)));
        this.rows.add(new ScoreRow(profile.getGamesOfType(3), profile.getWinsOfType(3)));
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.rows.size();
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        // A layout is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.owner.game.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.games_row_layout,
                    null);
        }
        ScoreRow row = (ScoreRow) this.rows.get(position);
        int color = this.fontColor;
        if (row != null) {
            TextView txt = (TextView) convertView.findViewById(R.id.grl_totalVal);
            txt.setText(Integer.toString(row.total));
            txt.setTypeface(this.owner.game.mainTypeface);
            txt.setTextColor(color);

            txt = (TextView) convertView.findViewById(R.id.grl_winsVal);
            txt.setText(Integer.toString(row.wins));
            txt.setTypeface(this.owner.game.mainTypeface);
            txt.setTextColor(color);

            txt = (TextView) convertView.findViewById(R.id.grl_lostVal);
            txt.setText(Integer.toString(row.losses));
            txt.setTypeface(this.owner.game.mainTypeface);
            txt.setTextColor(color);

            ((ImageView) convertView.findViewById(R.id.grl_img))
                    .setImageResource(this.iconIds[position]);
        }
        // The background is set on every call because recycled views are reused.
        convertView.setBackgroundResource(R.drawable.listselectorinvisible);

        return convertView;
    }
}
