/*
 * Handles the reject button of an incoming invite dialog. It sends a negative answer for the
 * invite id, then dismisses the dialog.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

import northern.captain.tools.TwoButtonDialog;

final class DeclineInviteListener implements View.OnClickListener {

    final RivalInviteBase owner;
    private final long inviteId;
    private final TwoButtonDialog confirm;

    DeclineInviteListener(RivalInviteBase ownerVal, long requestId, TwoButtonDialog confirmVal) {
        this.owner = ownerVal;
        this.inviteId = requestId;
        this.confirm = confirmVal;
    }

    @Override
    public final void onClick(View paramView) {
        // Any exception from sending or dismissing is swallowed, so the dialog can stay open.
        try {
            // Unlike the accept handler, the answer is sent before the dismiss, so a failed send
            // skips the dismiss.
            owner.sendAnswer(inviteId, false);
            confirm.dismiss();
        }
        catch (Exception localException) {
        }
    }


}
