/*
 * Overlay panel describing the opponent: name, rank, location, games played, wins and an avatar.
 * attach inflates the layout, applies the typeface and wires the battle info button to
 * SailorHurryListener, which calls showSailor and then show. showSailor uses the overlay made by
 * attach, so attach must come first. showSailor also wires the hurry and chat buttons, and remind
 * sends a message to player B during play.
 */
package northern.captain.seabattle.screens;

import android.widget.Button;
import android.widget.TextView;

import northern.captain.seabattle.ResourceCatalog;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.OverlayLayout;
import northern.captain.tools.OverlayScreen;
import northern.captain.tools.ToastManager;

public final class SailorPanel extends OverlayScreen {
	public SailorPanel() {
		super(R.id.battleFrameLay, R.id.battleInfoBut);
	}

	@Override
	public void attach(SeabattleNC activity) {
		super.attach(activity);
		this.overlay = ((OverlayLayout) this.game
				.inflateLayout(R.layout.toppanel, R.id.topPanelLay));
		this.overlay.findViewById(R.id.toppanLinLayAll).setOnTouchListener(
				new SailorTouchListener(this));
		applyTypeface(this.overlay, R.id.toppanGamesLbl);
		applyTypeface(this.overlay, R.id.toppanGamesVal);
		applyTypeface(this.overlay, R.id.toppanWinsLbl);
		applyTypeface(this.overlay, R.id.toppanWinsVal);
		applyTypeface(this.overlay, R.id.toppanSailorName);
		applyTypeface(this.overlay, R.id.toppanSailorRank);
		applyTypeface(this.overlay, R.id.toppanLangLbl);
		applyTypeface(this.overlay, R.id.toppanLangVal);
		if (this.targetViewId != 0)
			((Button) this.container.findViewById(this.targetViewId))
					.setOnClickListener(new SailorHurryListener(this));
	}

	@Override
	public void show() {
		super.show();
	}

	public void showSailor(SeabattleNC game, PlayerProfile profile) {
		TextView toppanSailorRank = (TextView) this.overlay
				.findViewById(R.id.toppanSailorRank);
		// The rank color comes from player B's score in the current match, not from the passed
		// profile: 200 or more gives the winner color, and 199 gives the normal font color.
		if (SeabattleNC.instance().getBoardState().controller.getPlayerB().getProfile().getScore() >= 200)
			toppanSailorRank.setTextColor(game.getResources().getColor(
					R.color.winnerScoreColor));
		else
			toppanSailorRank.setTextColor(game.getResources().getColor(
					R.color.fontButColor));
		setTextById(R.id.toppanSailorName, profile.name);
		setTextById(R.id.toppanSailorRank, profile.getRankTitle());
		setTextById(R.id.toppanLangVal, profile.location);
		setTextById(R.id.toppanGamesVal, Integer.toString(profile.getGamesPlayed()));
		setTextById(R.id.toppanWinsVal, Integer.toString(profile.getWins()));
		((Button) this.overlay.findViewById(R.id.toppanHurryBut))
				.setOnClickListener(new SailorRemindListener(this));
		Button chatButton = (Button)this.overlay.findViewById(R.id.toppanChatBut);
		// Wired only when the layout has a chat button, since findViewById returns null otherwise.
		if(chatButton != null) {
			chatButton.setOnClickListener(new SailorChatListener(this));
		}

		// The avatar value (friendCode) is mapped to a drawable by ResourceCatalog.
		this.overlay.findViewById(R.id.toppanSailor)
				.setBackgroundResource(ResourceCatalog.getInstance()
						.getSailorImage(profile.friendCode));
	}

	public void remind() {
		// The message is sent and the toast shown only while the match is in play; otherwise the
		// call does nothing.
		if (this.game.getBoardState().controller.isPlaying()) {
			this.game.getBoardState().controller.getPlayerB().send(new Message2(2));
			ToastManager.showToast(0, R.string.remNotified, false);
		}
	}
}
