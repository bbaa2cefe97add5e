/*
 * Shows a full-screen list of stored players from PlayerRegistry, leaving out the name given to
 * setSelectedName, plus views for adding a new user. A tap on a player dismisses the dialog and
 * passes that player to the callback, and a long tap asks whether to delete it. The new-user
 * label, button and plus button share one listener that reports a NewUserRow. The listeners in
 * this package read callback and playerAdapter directly. playerAdapter exists only after onCreate,
 * and a null callback makes taps just close the dialog.
 */
package northern.captain.seabattle.pro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.PlayerRegistry;

/*
 * 
 * Диалог, который предлагает выбор сохранённого пользователя или создание
 * нового пользователя.
 */
public final class PlayerChooserDialog extends Dialog {

	public PlayerChooserDialog(Context context) {
		super(context);
	}

	public PlayerChooserDialog(Context context,
			OnCancelListener cancelListener) {
		super(context, true, cancelListener);
	}

	protected PlayerPickListener callback;

	/**
	 * Read once in onCreate, so it must be set before the dialog is first shown to take effect;
	 * null is passed to removePlayer as it is.
	 */
	private String selectedName = null;
	protected PlayerListAdapter playerAdapter;

	public final void setSelectedName(String name) {
		this.selectedName = name;
	}

	public final void setCallback(PlayerPickListener callback) {
		this.callback = callback;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.choose_player);
		TextView view = (TextView) findViewById(R.id.playerNewUserLbl);
		view.setTypeface(SeabattleNC.instance().mainTypeface);

        ListView listView = (ListView) findViewById(R.id.playerListView);
		playerAdapter = new PlayerListAdapter(this, this.getContext(),
				PlayerRegistry.getInstance().getUsers());
		// Removes the currently selected player, so that player does not appear among the choices.
		playerAdapter.removePlayer(selectedName);
		listView.setAdapter(playerAdapter);
		listView.setOnItemClickListener(new PlayerItemClickListener(this));
		listView.setOnItemLongClickListener(new PlayerItemLongClickListener(this));
		// Lets the list deliver long clicks to the delete prompt.
		listView.setLongClickable(true);

		Button okButton = (Button) findViewById(R.id.playerNewUserBut);
        // One listener instance serves all three new-user views, so a tap on any of them has the
        // same effect.
        PlayerNewUserClickListener buttonListener = new PlayerNewUserClickListener(this);
		okButton.setOnClickListener(buttonListener);
		view = (Button) findViewById(R.id.playerNewUserButPlus);
		view.setOnClickListener(buttonListener);
		findViewById(R.id.playerLayNewUser).setOnClickListener(buttonListener);
	}
}
