/*
 * Handles the accept button of an incoming invite dialog. It closes the dialog, then sends a
 * positive answer for the stored invite id through RivalInviteBase.sendAnswer.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

import northern.captain.tools.TwoButtonDialog;

final class AcceptInviteListener implements View.OnClickListener {

    final RivalInviteBase owner;
    private final TwoButtonDialog dialog;
    private final long inviteId;

    AcceptInviteListener(RivalInviteBase ownerVal,
            TwoButtonDialog confirmVal, long requestId) {
        this.owner = ownerVal;
        this.dialog = confirmVal;
        this.inviteId = requestId;
    }

    @Override
    public final void onClick(View paramView) {
        this.dialog.dismiss();
        // sendAnswer sends only when the game type is 2, so under any other type this click just
        // closes the dialog.
        this.owner.sendAnswer(this.inviteId, true);
    }

}
