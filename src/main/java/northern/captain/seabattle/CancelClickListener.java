/*
 * Click handler that only closes the ProDialog it was given at construction.
 */
package northern.captain.seabattle;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {

    final ProDialog proDialog;

    CancelClickListener(ProDialog proDialog) {
        this.proDialog = proDialog;
    }

    @Override
    public void onClick(View v) {
        proDialog.dismiss();
    }
}
