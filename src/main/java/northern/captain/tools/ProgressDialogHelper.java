/*
 * Drives a single ProgressDialog as a MessageView. showMessage creates the dialog on first use and
 * updates its text afterwards, while a null message or hide dismisses it. Suppression hides the
 * dialog and ignores further messages until it is lifted. With history enabled, the dialog shows
 * the most recent messages joined by newlines instead of only the latest.
 */
package northern.captain.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;

public final class ProgressDialogHelper
    implements MessageView
{

    public ProgressDialogHelper(Context context, DialogInterface.OnCancelListener oncancellistener)
    {
        this(context, true, oncancellistener);
    }

    public ProgressDialogHelper(Context context, boolean cancelable, DialogInterface.OnCancelListener oncancellistener)
    {
        dialog = null;
        suppressed = false;
        keepHistory = false;
        history = new String[5];
        historyCount = 0;
        this.cancelable = cancelable;
        cancelListener = oncancellistener;
        this.context = context;
    }

    private void showDialog(String s)
    {
        // Only one dialog exists at a time. If one is already open it is kept, and its text is not
        // changed here.
        if (dialog != null)
        {
            return;
        }
        dialog = ProgressDialog.show(context, "", s);
        if (cancelable)
        {
            dialog.setCancelable(true);
            if (cancelListener != null)
            {
                dialog.setOnCancelListener(cancelListener);
            }
        }
        // Touches outside the dialog never cancel it, even when cancelling with back is allowed.
        dialog.setCanceledOnTouchOutside(false);
        return;
    }

    public final void enableHistory()
    {
        keepHistory = true;
    }

    @Override
    public final void setMessageRes(int i)
    {
        showMessage(context.getResources().getString(i));
    }

    @Override
    public final void showMessage(String s)
    {
        if (!suppressed)
        {
            // A null message closes the dialog instead of showing empty text.
            if (s == null)
            {
                hide();
            } else
            {
                try
                {
                    if (keepHistory)
                    {
                        // Keep only the latest lines and show them one per line
                        if (1 + historyCount >= 5)
                        {
                            for (int k = 1; k < 5; k++)
                            {
                                history[k - 1] = history[k];
                            }

                            // For example, after messages A to D fill slots 0 to 3, message E
                            // shifts the array left, drops A and lands in slot 3, so the dialog
                            // shows B, C, D and E. At most four lines appear, and slot 4 is never
                            // written.
                            historyCount = -1 + historyCount;
                        }
                        history[historyCount] = s;
                        historyCount = 1 + historyCount;
                        StringBuilder stringbuilder = new StringBuilder();
                        for (int i = 0; i < historyCount; i++)
                        {
                            stringbuilder.append(history[i]);
                            if (i + 1 < historyCount)
                            {
                                stringbuilder.append("\n");
                            }
                        }

                        s = stringbuilder.toString();
                    }
                    if (dialog != null)
                    {
                        dialog.setMessage(s);
                    } else
                    {
                        showDialog(s);
                    }
                    // Re-shows a dialog that is still held but no longer showing. Any exception
                    // from these dialog calls is printed and swallowed.
                    if (!dialog.isShowing())
                    {
                        dialog.show();
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void showPacketMessage(PlayerProfile playerprofile, Message2 message2)
    {
        // Messages that ToastManager cannot turn into text are dropped, not passed on as null, so
        // they never close the dialog.
        String s = ToastManager.buildMessageText(playerprofile, message2);
        if (s != null)
        {
            showMessage(s);
        }
    }

    public final void setSuppressed(boolean flag)
    {
        suppressed = flag;
        if (suppressed)
        {
            hide();
        }
    }

    @Override
    public final boolean isActive()
    {
        // Reports inactive while suppressed, even if a dialog is still held.
        return !suppressed && dialog != null && dialog.isShowing();
    }

    @Override
    public final void hide()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
            // History restarts with the next dialog. When no dialog is held, the history is left
            // unchanged.
            historyCount = 0;
        }
    }

    @Override
    public final void show()
    {
        // Opens an empty dialog if none exists and shows it. Unlike showMessage, this ignores the
        // suppressed flag.
        showDialog("");
        dialog.show();
    }

    private Context context;
    private boolean cancelable;
    private DialogInterface.OnCancelListener cancelListener;
    private ProgressDialog dialog;
    private boolean suppressed;
    private boolean keepHistory;
    private String history[];
    private int historyCount;
}
