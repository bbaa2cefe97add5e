/*
 * A connecting screen that handles incoming play invites and a periodic marker. retryInvite sends
 * an "edit" marker and reposts itself every 10 seconds through one RetryRunnable, and cancelRetry
 * removes the pending task. handleInvite shows a dialog whose two buttons call sendAnswer. The
 * static lastInviteUser and lastInviteId are shared by every instance: they filter repeated
 * invites, and a "left" marker declines the invite still recorded there.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.screens.ConnectingScreen;
import northern.captain.seabattle.screens.StateController;
import northern.captain.tools.ToastManager;
import northern.captain.tools.TwoButtonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RivalInviteBase extends ConnectingScreen {

    /**
     * Checked on every retry; turning it off stops the marker loop at the next run.
     */
    protected boolean autoRetry = true;
    protected Runnable retryTask = null;
    protected int inviteRetryCount = 0;

    public RivalInviteBase(StateController controller,
            BoardSwapState context) {
        super(controller, context);
    }

    /**
     * Holds the user id of the last invite shown. Only sendMarker(false) clears it, and accepting
     * or rejecting leaves it set.
     */
    public static String lastInviteUser = null;

    /**
     * Callbacks are removed before the reference is dropped, or an already posted run would still
     * fire. The count is reset so the next loop starts from zero.
     */
    protected final void cancelRetry() {
        if (retryTask != null) {
            game.handler.removeCallbacks(this.retryTask);
            this.retryTask = null;
        }
        this.inviteRetryCount = 0;
    }

    public static long lastInviteId = 0;

    /**
     * Does nothing unless the game type is 2. A JSONException drops the answer silently.
     */
    protected final void sendAnswer(long serialId, boolean answer) {
        if (this.context.controller.getGameType() != 2) {
        }
        else {
            connect();
            JSONObject ret = new JSONObject();
            try {
                ret.put("type", "uanswer");
                ret.put("u", PlayerRegistry.getInstance().getOrCreate(this.context.name)
                        .toJson());
                ret.put("ans", answer);
                ret.put("usid", serialId);
                onJsonResponse(ret);
            }
            catch (JSONException boom) {
            }
        }
    }

    /**
     * Uses the same game-type-2 guard as sendAnswer; "tp" is "edit" while polling and "left"
     * otherwise.
     */
    protected final void sendMarker(boolean editing) {
        if (this.context.controller.getGameType() != 2) {
        }
        else {
            JSONObject ret = null;
            connect();
            ret = new JSONObject();
            try {
                ret.put("type", "umarker");
                ret.put("u", PlayerRegistry.getInstance().getOrCreate(this.context.name)
                        .toJson());
                ret.put("tp", editing ? "edit" : "left");
                onJsonResponse(ret);
            }
            catch (JSONException boom) {
            }
            // On a "left" marker, a recorded invite is declined with lastInviteId and then
            // forgotten.
            if (!editing) {
                if (lastInviteUser != null) {
                    sendAnswer(lastInviteId, false);
                    lastInviteUser = null;
                }
            }

        }
    }

    protected final void retryInvite() {
        // The count is checked before it is incremented, so markers go out at counts 0 through 30.
        // That makes 31 markers, the last one about 300 seconds after the first.
        if ((this.autoRetry == false)
                || ((this.context.controller.getGameType() != 2)
                || (game.isStopped()))
                || (this.inviteRetryCount > 30)) {
            cancelRetry();
            return;
        }
        this.inviteRetryCount += 1;
        sendMarker(true);
        // One Runnable is reused so that cancelRetry's removeCallbacks can find the posted
        // instance.
        if (this.retryTask == null) {
            this.retryTask = new RetryRunnable(this);
        }
        game.handler.postDelayed(this.retryTask,
                10000L);

    }

    protected final void handleInvite(JSONObject invite)
            throws JSONException {
        // Every field is parsed before any state changes, so a missing field throws to the caller
        // and leaves the statics as they were.
        final long reqId = invite.getLong("usid");
        final PlayerProfile user = new PlayerProfile(" ");
        user.fromJson(invite.getJSONObject("u"));
        Message2 msg = new Message2(0);
        msg.fromJson(invite.getJSONObject("msg"));
        // A second invite from the same user is ignored while lastInviteUser still holds that id,
        // even after the first was answered.
        if (user.id.equals(lastInviteUser)) {
            return;
        }
        // The invite is recorded before the dialog is shown, so a later "left" marker can decline
        // it.
        lastInviteUser = user.id;
        lastInviteId = reqId;
        final TwoButtonDialog confirm = new TwoButtonDialog(
                game);
        confirm.setTitle(R.string.webRivalAskToPlayTitle);
        confirm.setMessage(ToastManager.buildMessageText(
                user, msg));

        View.OnClickListener go = new AcceptInviteListener(this, confirm, reqId);

        confirm.setFirstButton(R.string.editor_go, go);
        confirm.setSecondButton(R.string.dlgRejectLbl, new DeclineInviteListener(this, reqId, confirm));
        confirm.show();
    }
}
