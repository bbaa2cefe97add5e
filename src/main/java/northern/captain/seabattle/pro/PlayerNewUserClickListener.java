/*
 * Handles the new-user views: it builds a NewUserRow from the dialog, dismisses the dialog, and
 * hands the row to the callback as the picked player when a callback is set.
 */
package northern.captain.seabattle.pro;

import android.view.View;

final class PlayerNewUserClickListener implements View.OnClickListener {
    
    final PlayerChooserDialog dialog;
    
    PlayerNewUserClickListener(PlayerChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        NewUserRow row = new NewUserRow(dialog);
        dialog.dismiss();
        if (dialog.callback != null)
            dialog.callback.onPlayerPicked(row);
    }
}
