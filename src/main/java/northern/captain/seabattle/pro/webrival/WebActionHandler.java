/*
 * Handles actions on a web opponent and restarts a game connection afterwards. showActionDialog
 * opens a dialog for the second player's room with this object as its callback. The primary and
 * secondary choices add the rival and record result 1 or 2. The tertiary choice finishes at once.
 * A JSON reply of "uok" or "usaved" also finishes. finishWebAction rebuilds the pending player for
 * the current game type, clears state, copies result into flags and sends key 13. startNewRequest
 * instead stores the room and sends key 1.
 */
package northern.captain.seabattle.pro.webrival;

import android.bluetooth.BluetoothDevice;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.bluetooth.Bluetooth;
import northern.captain.seabattle.game.AiPlayer;
import northern.captain.seabattle.game.AndroidPlayer;
import northern.captain.seabattle.game.BluetoothGame;
import northern.captain.seabattle.game.GameException;
import northern.captain.seabattle.game.Callback;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.game.RemoteOpponent;
import northern.captain.seabattle.game.WebOpponent;
import northern.captain.seabattle.model.RoomInfo;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.WebActionCallback;
import northern.captain.seabattle.pro.WebActionDialog;
import northern.captain.seabattle.screens.StateController;
import northern.captain.tools.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActionHandler extends RivalSessionBase implements WebActionCallback {

	public WebActionHandler(StateController controller, BoardSwapState context){
		super(controller, context);
	}
	
	protected void showActionDialog() {
		RoomInfo rm = new RoomInfo();
		rm.fromRoom(context.controller.getPlayerB().getProfile());
		(new WebActionDialog(game, this, rm )).show();
	}

	/**
	 * Becomes flags when the action finishes. It stays 0 until one of the dialog choices sets it.
	 */
	protected int result = 0;


	public final void startNewRequest(){
		RoomInfo rm = new RoomInfo();
		rm.fromRoom(context.controller.getPlayerB().getProfile());
		// The room is stored as shared state, and flags are reset to 0 before the connection is
		// rebuilt.
		context.state = rm;
		context.flags = 0;
		startConnection();
		host.handleKey(1);
	}

	/**
	 * Entry i is the label for button i+1 in textForId.
	 */
	private int[] actionLabelIds = {R.string.webActionAddtoWhiteListLbl, R.string.webActionAddtoBlackListLbl, R.string.webActionChangeFriend, R.string.cancel };
	@Override
	public final String textForId(int id) {
		// Any id other than the four buttons returns null.
		String res = null;
		switch (id) {
		case R.id.webABut1 :
			res = game.getResources().getString(actionLabelIds[0]);
			break;
		case R.id.webABut2 :
			res = game.getResources().getString(actionLabelIds[1]);
			break;
		case R.id.webABut3 :
			res = game.getResources().getString(actionLabelIds[2]);
			break;
		case R.id.webABut4 :
			res = game.getResources().getString(actionLabelIds[3]);
			break;
		}
		return res;
	}	

	@Override
	public final void onJsonReceived(JSONObject json) {
		try {
			// A reply without a string "type" throws JSONException, which is ignored, so nothing
			// happens.
			String type = json.getString("type");
			if (type != null) {
				if (type.equals("uok")) {
					finishWebAction();
				} else 
				if (type.equals("usaved")) {
					finishWebAction();
				}
			}
		}
		catch (JSONException e) {			
		}		
		
	}	
	
	private void finishWebAction(){
		// The connection is rebuilt before state is cleared and flags are set. Key 13 is sent
		// last.
		startConnection();
		context.state = null;
		context.flags = result;
		host.handleKey(13);
	}
	
	@Override
	public final void onError(Exception e, String title) {
		// A GameException hides the progress dialog and shows its message as a toast. Any other
		// error counts one more retry and shows it after the title, for example "Connecting [3]".
		if (e instanceof GameException) {
			if (progressDialog != null)
				progressDialog.hide();
			ToastManager.showText(e.getMessage(), true);
			dismissProgress();
		} else {
			++inviteRetryCount;
			progressDialog.showMessage(title + " [" + inviteRetryCount + "]");			
		}		
	}

	@Override
	public final void onPrimary(RoomInfo rm) {
		addRivalFromSearch(rm);
		result = 1;
	}

	@Override
	public final void onSecondary(RoomInfo rm){
		addRival(rm);
		result = 2;
	}
	
	@Override
	public final void onTertiary(RoomInfo rm){
		// Finishes without adding a rival, and still reports result 1.
		result = 1;
		finishWebAction();
	}
	
	public final void startConnection(){
		// Reads the current game type and sets that same type again while building the matching
		// pending player.
		int mode = context.controller.getGameType();
		switch (mode) {
	    case 1:
	    	context.controller.setGameType(1);
			BluetoothDevice remote = Bluetooth.getState().device;
			boolean secure = Bluetooth.getState().isPrimary;
			Bluetooth.getState().device = remote;
			Bluetooth.getState().isPrimary = secure;
			game.clearActivityResults();
			// The Bluetooth game gets the stored device and primary flag along with this player's
			// profile. Controller and callback are set before begin is called.
			context.pendingA = new BluetoothGame(game, remote, secure, (PlayerProfile)PlayerRegistry.getInstance().getOrCreate(context.name));
			context.pendingA.setController(context.controller);
			context.pendingA.setCallback(this);
			context.pendingA.begin();
			break;

		case 3:
			context.controller.setGameType(3);
			// The AI player gets neither a controller nor a callback here.
			context.pendingA = new AiPlayer(game, context);
			break;
		case 2:
			context.controller.setGameType(2);
			context.pendingA = new WebOpponent(game, (PlayerProfile)PlayerRegistry.getInstance().getOrCreate(context.name));
			context.pendingA.setController(context.controller);
			// Web replies go to the screen under key 72, not to this handler.
			context.pendingA.setCallback((Callback)host.getScreen(72));
			((RemoteOpponent)context.pendingA).resetTime();
			break;
		case 0:
			// Type 0 reuses the shared AndroidPlayer with a new shooter attached.
			context.pendingA = AndroidPlayer.getInstance().attachShooter(AndroidPlayer.createShooter());
			context.controller.setGameType(0);
		    break;
		// Any other type leaves pendingA unchanged.
		default:
		    break;			  
		}
		// Cleared for every game type.
		RivalInviteBase.lastInviteUser = null;
	}

}
