/*
 * Handles the user cancelling the connecting progress dialog: it shows a cancellation toast and
 * calls dismissProgress, which detaches the screen from the connection and drops the dialog.
 */
package northern.captain.seabattle.screens;

import android.content.DialogInterface;

import northern.captain.seabattle.pro.R;
import northern.captain.tools.ToastManager;

final class ConnectCancelListener implements DialogInterface.OnCancelListener {

   final ConnectingScreen screen;

   ConnectCancelListener(ConnectingScreen connectingScreen) {
      screen = connectingScreen;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      ToastManager.showToast(0, R.string.remUserCancel, false);
      screen.dismissProgress();
   }
}
