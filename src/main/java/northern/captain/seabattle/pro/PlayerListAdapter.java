/*
 * List adapter for the player chooser that keeps its own list of players rather than using
 * ArrayAdapter's storage. As a result, getCount and getView read that list and callers edit it
 * directly. Each row is inflated from the player row layout and filled with the name, rank, score,
 * games and wins in the app's main typeface and button text color. The create-player entry instead
 * shows a create label and blank stats.
 */
package northern.captain.seabattle.pro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.PlayerProfile;

public final class PlayerListAdapter extends ArrayAdapter {
	final PlayerChooserDialog	chooser;
	/**
	 * Own backing list. ArrayAdapter's internal list stays empty because the super call passes no
	 * objects, which is why getCount is overridden.
	 */
	List						players		= new ArrayList();
	protected int				textColor;

	protected Typeface			typeface;

	public PlayerListAdapter(PlayerChooserDialog chooser, Context context, Collection players) {
		super(context, R.layout.choose_player_row);

		this.chooser = chooser;

		// Copies the given elements, so later edits here leave the caller's collection untouched;
		// a null collection makes addAll throw NullPointerException.
		this.players.addAll(players);

		textColor = SeabattleNC.instance().getResources().getColor(R.color.fontButColor);

		typeface = SeabattleNC.instance().mainTypeface;
	}

	public final PlayerProfile getPlayer(int index) {
		// Returns null for any index outside 0 to size-1, for example -1 or size itself.
		return index >= 0 && index < players.size()	? (PlayerProfile) players.get(index) : null;
	}

	/**
	 * Removes only the first entry with an equal name and does nothing for a null name. Breaking
	 * right after the remove keeps the iterator from throwing ConcurrentModificationException.
	 * Callers must notify the adapter themselves.
	 */
	public final void removePlayer(String name) {
		if( name != null ) {
			for( Iterator iter = players.iterator() ; iter.hasNext() ; ) {
				PlayerProfile player = (PlayerProfile) iter.next();
				if( player.name.equals(name) ) {
					players.remove(player);
					break;
				}
			}
		}
	}

	@Override
	public final int getCount() {
		return players.size();
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// Reuses a recycled row when one is passed in; otherwise it inflates a new one through the
		// app's inflater service with no parent attached.
		if( view == null )
			view = ((LayoutInflater) SeabattleNC.instance().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.choose_player_row, null);

		PlayerProfile player = (PlayerProfile) players.get(position) ;

		// The background is reset on every call because rows are recycled between positions.
		view.setBackgroundColor(Color.TRANSPARENT);

		// A null entry gets the transparent background but none of its text fields are updated.
		if( player != null ) {
			TextView text = (TextView) view.findViewById(R.id.cplPlayer);
			text.setText(player.name);
			text.setTextColor(textColor);
			text.setTypeface(typeface);

			// NewUserRow is the create-player entry. Every other entry must be a game.PlayerProfile, or the
			// cast below throws ClassCastException.
			if( !(player instanceof NewUserRow) ) {
				text = (TextView) view.findViewById(R.id.cplRank);
				text.setText( ((northern.captain.seabattle.game.PlayerProfile)player) .getRankTitle() );
				text.setTextColor(textColor);
				text.setTypeface(typeface);

				text = (TextView) view.findViewById(R.id.cplStars);
				// Score, games and wins are written as plain decimal strings; the games and wins
				// labels come from string resources.
				text.setText(Integer.toString(player.getScore()));
				text.setTextColor(textColor);
				text.setTypeface(typeface);

				text = (TextView) view.findViewById(R.id.cplGames);
				text.setText(Integer.toString(player.getGamesPlayed()));
				text.setTextColor(textColor);
				text.setTypeface(typeface);

				text = (TextView) view.findViewById(R.id.cplGamesLbl);
				text.setTextColor(textColor);
				text.setText(R.string.gamesOnlyLbl);
				text.setTypeface(typeface);

				text = (TextView) view.findViewById(R.id.cplWins);
				text.setText(Integer.toString(player.getWins()));
				text.setTextColor(textColor);
				text.setTypeface(typeface);

				text = (TextView) view.findViewById(R.id.cplWinsLbl);
				text.setTextColor(textColor);
				text.setText(R.string.winsOnlyLbl);
				text.setTypeface(typeface);
			} else {
				// Every stat field is cleared here, so a row recycled from a real player shows no
				// old numbers next to the create label.
				text = (TextView) view.findViewById(R.id.cplRank);
				text.setText(R.string.createUserLbl);

				text = (TextView) view.findViewById(R.id.cplStars);
				text.setText("");

				text = (TextView) view.findViewById(R.id.cplGames);
				text.setText("");
				text.setTextColor(textColor);
				text.setTypeface(typeface);

				text = (TextView) view.findViewById(R.id.cplGamesLbl);
				text.setTextColor(textColor);
				text.setText("");
				text.setTypeface(typeface);

				text = (TextView) view.findViewById(R.id.cplWins);
				text.setText("");
				text.setTextColor(textColor);
				text.setTypeface(typeface);

				text = (TextView) view.findViewById(R.id.cplWinsLbl);
				text.setTextColor(textColor);
				text.setText("");
				text.setTypeface(typeface);
			}
		}

		return view;
	}
}
