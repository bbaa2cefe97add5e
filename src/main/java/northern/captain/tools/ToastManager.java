/*
 * Singleton that turns plain text, message ids or string resource ids into custom toasts or an
 * InfoDialog. init creates the instance once and rebinds game on every call, and the static
 * methods use instance directly, so init must run first. enabled starts false, so nothing is shown
 * until setEnabled(true), except level 3 in showToast. showToast and wasShownRecently share
 * lastToastTime for a 20-second window.
 */
package northern.captain.tools;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import northern.captain.seabattle.CommandDispatcher;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;
import northern.captain.seabattle.pro.R;

public final class ToastManager {
	
	private SeabattleNC game;
	private boolean enabled = false;
	private long lastToastTime = 0;
	private int lastToastId = 0;
	private static ToastManager instance;
	private Map messageResIds = new HashMap();
	
	/**
	 * Level 1 uses the warning layout and also notifies the game timer, and level 2 uses the chat
	 * layout. Every other level, including 3 from showMessage, uses the info layout. The caller
	 * sets duration and gravity.
	 */
	private Toast makeToast(final int toastLevel, final String text) {
		Toast toast;
		LayoutInflater inflater = (LayoutInflater)game.getSystemService(SeabattleNC.LAYOUT_INFLATER_SERVICE);
		View layout;
		TextView textView;
		int layoutId, parentId, textId;
		switch(toastLevel){
		case 1:
			game.getTimer().onShot(6, true);
			layoutId = R.layout.toast_warn_layout;
			parentId = R.id.toastWarnLay;
			textId = R.id.toastWarnText;
			break;
		case 2:
			layoutId = R.layout.toast_chat_layout;
			parentId = R.id.toastChatLay;
			textId = R.id.toastChatText;
			break;
		default:
			layoutId = R.layout.toast_info_layout;
			parentId = R.id.toastInfoLay;
			textId = R.id.toastInfoText;
		}
		layout = inflater.inflate(layoutId, (ViewGroup)game.findViewById(parentId));
		textView = (TextView) layout.findViewById(textId);
		textView.setText(text);
		toast = new Toast(game.getApplicationContext());
        toast.setView(layout);
		return toast;
	}
	
	private Toast makeToastWithDuration(final int toastLevel, final String text, final int duration){
		Toast toast = makeToast(toastLevel, text);
		toast.setDuration(duration);
		return toast;
	}
	
	/**
	 * Maps every message id from 1 to 34 to a string resource. Any other id looks up null, which
	 * makes showMessage do nothing and buildMessageText return null.
	 */
	private ToastManager() {
		messageResIds.put(1, R.string.remWelcome);
		messageResIds.put(2, R.string.remHurryUp);
		messageResIds.put(3, R.string.remUserReady);
		messageResIds.put(4, R.string.remLastConnected);
		messageResIds.put(5, R.string.remUserLeftBattle);
		messageResIds.put(6, R.string.remAnyMessage);
		messageResIds.put(7, R.string.remUserSetup);
		messageResIds.put(8, R.string.chatMsg);
		messageResIds.put(11, R.string.maintenanceMode);
		messageResIds.put(9, R.string.userBannedMsg);
		messageResIds.put(10, R.string.userCheatedMsg);
		messageResIds.put(12, R.string.userSuspectedMsg);
		messageResIds.put(23, R.string.newVersionUpdateMsg);
		messageResIds.put(13, R.string.oldVersionDetectedMsg);
		messageResIds.put(14, R.string.oldForbiddenVersionMsg);
		messageResIds.put(15, R.string.punishmentMsg);
		messageResIds.put(16, R.string.gamePausedbyRivalMsg);
		messageResIds.put(17, R.string.gameResumedMsg);
		messageResIds.put(18, R.string.corruptedMsg);
		messageResIds.put(19, R.string.initErrMsg);
		messageResIds.put(20, R.string.initFirst);
		messageResIds.put(21, R.string.buyYourCopy);
		messageResIds.put(25, R.string.webRivalSeenMsg);
		messageResIds.put(24, R.string.webRivalBlacklistedMsg);
		messageResIds.put(22, R.string.webRivalNoMoreFreeConMsg);
		messageResIds.put(27, R.string.webRivalPlaying);
		messageResIds.put(29, R.string.webRivalRequestRejected);
		messageResIds.put(31, R.string.webRivalRequestAccepted);
		messageResIds.put(28, R.string.webRivalRequest);
		messageResIds.put(26, R.string.webRivalSettingShips);
		messageResIds.put(30, R.string.webRivalFinishedPlaying);
		messageResIds.put(32, R.string.passThePhone);
		messageResIds.put(33, R.string.startTheGameUp);
		messageResIds.put(34, R.string.startTheGameDown);
	}
	
	/**
	 * Repeated calls keep the map and the last-toast state and only replace game.
	 */
	public static void init(SeabattleNC game){
		if(instance == null){
			instance = new ToastManager();
		}
		instance.game = game; 
	}
		
	public final void setEnabled(final boolean enabled){
		this.enabled = enabled;
	}
	
	/**
	 * Always shows the warning layout. Null text is ignored, and the 20-second window is neither
	 * checked nor updated.
	 */
	public static void showText(final String text, final boolean showLong) {
		if(instance.enabled == false) {
			return;
		}
		if(text != null){
			final int duration = showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
			Toast toast = instance.makeToastWithDuration(/*toastLevel*/1, text, duration);
			toast.setGravity(Gravity.TOP|Gravity.CENTER, 0, 50);
		    toast.show();
		}
	}
	
	/**
	 * Ignores enabled, so it can produce a message's text without showing anything.
	 */
	public static String buildMessageText(final PlayerProfile sender, final Message2 message){
		String res = null;
		final ToastManager m = instance;
		Integer resIdObj = (Integer)m.messageResIds.get(message.messageId);
		if(resIdObj == null){
			res = null;
		} else {
			res = message.format(sender, m.game.getResources().getString(resIdObj));
		}
		return res;
	}
	
	/**
	 * Returns silently when disabled, when the message is null or when its id is unmapped. A
	 * compressed message goes into a dialog whose OK button dispatches it, and only level 1 gets
	 * the warning title.
	 */
	public static void showMessage(final int toastLevel, final PlayerProfile sender, final Message2 message) {
		final ToastManager m = instance;
		if(m.enabled == false) {
			return;
		}
		if(message == null) {
			return;
		}
		Integer resIdObj = (Integer)m.messageResIds.get(message.messageId);
		if(resIdObj == null){
			return;
		}
		final String text = message.format(sender, m.game.getResources().getString(resIdObj));
		if(message.compressed){
			InfoDialog infoDialog = new InfoDialog(m.game);
			infoDialog.setOkListener(new MessageDialogListener(m, infoDialog, sender, message));
			infoDialog.setMessage(text);
			infoDialog.setTitle(toastLevel == 1 ? R.string.warnLbl : R.string.infoLbl);
			infoDialog.show();
		} else {
			// On the toast path, the command is dispatched right after the toast shows, without
			// waiting for the user.
			Toast toast = instance.makeToastWithDuration(toastLevel, text, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP|Gravity.CENTER, 0, 50);
			toast.show();
			CommandDispatcher.getInstance().handleCommand(sender, message);			
		}
	}
	
	/**
	 * Level 3 is shown as a warning even while toasts are disabled.
	 * Other non-warning toasts are skipped if the same text
	 * was shown within the last 20 seconds.
	 */
	public static void showToast(final int toastLevel, final int textId, final boolean showLong) {
		final ToastManager m = instance;
		if(m.enabled == false && toastLevel != 3) {
			return;
		}
		// Levels 1 and 3 skip the window and leave lastToast untouched. For the other levels, a
		// textId shown at t=0 is skipped again at t=15000 and allowed at t=20000, while a
		// different id shows at once and becomes the new last id.
		boolean canBeShown = false;
		final int shownLevel = toastLevel == 3 ? 1 : toastLevel;
		if(shownLevel != 1) {
			if(m.enabled) {
				final long now = System.currentTimeMillis();
				canBeShown = textId != m.lastToastId || 
							now - m.lastToastTime >= 20000;
				if(canBeShown) {
					m.lastToastTime = now;
					m.lastToastId = textId;
				}
			}
			if(canBeShown == false) {
				return;
			}
		}
		final int duration = showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		Toast toast = m.makeToast(shownLevel, m.game.getResources().getString(textId));
		toast.setDuration(duration);
		toast.setGravity(Gravity.TOP|Gravity.CENTER, 0, 50);
	    toast.show();
	}
	
	/**
	 * Only showToast at levels other than 1 and 3 updates lastToastTime, so other toasts and
	 * dialogs do not count here.
	 */
	public static boolean wasShownRecently(){
		final ToastManager m = instance;
		final long now = System.currentTimeMillis();
		return now - m.lastToastTime < 20000;
	}
	
	/**
	 * Null until init has been called.
	 */
	public static ToastManager getInstance() {
		return instance;
	};
}
