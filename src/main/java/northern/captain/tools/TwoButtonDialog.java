/*
 * A dialog with a title, a message and two buttons. Texts and listeners are stored by setters and
 * applied only when the dialog is created, so they must be set before it is first shown; later
 * changes do not reach views that already exist. The back key is ignored, so the dialog closes
 * only through code such as the button listeners.
 */
package northern.captain.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;

public class TwoButtonDialog extends Dialog
{

    public TwoButtonDialog(Context context)
    {
        super(context);
        title = 0;
    }

    public final void setMessageRes(int i)
    {
        // The text is resolved right away from the context's resources.
        message = getContext().getResources().getString(i);
    }

    public final void setTitleAndMessage(int i, int j)
    {
        title = i;
        setMessageRes(j);
    }

    /**
     * Only stores the resource id for the dialog's own title view. The window title bar is turned
     * off in onCreate.
     */
    @Override
    public void setTitle(int i)
    {
        title = i;
    }

    public final void setFirstButton(int i, View.OnClickListener onclicklistener)
    {
        firstTextRes = i;
        firstListener = onclicklistener;
    }

    public final void setMessage(String s)
    {
        message = s;
    }

    public final void setSecondButton(int i, View.OnClickListener onclicklistener)
    {
        secondTextRes = i;
        secondListener = onclicklistener;
    }

    @Override
    public void onBackPressed()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Must come before setContentView, because the platform rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.twobut_dialog);
        Button button = (Button)findViewById(R.id.dlgFirstBut);
        button.setOnClickListener(firstListener);
        button.setText(firstTextRes);
        button.setTypeface(SeabattleNC.instance().mainTypeface);
        Button secondButton = (Button)findViewById(R.id.dlgSecondBut);
        secondButton.setOnClickListener(secondListener);
        secondButton.setText(secondTextRes);
        secondButton.setTypeface(SeabattleNC.instance().mainTypeface);
        TextView textview = (TextView)findViewById(R.id.dlgTitle);
        // setText with an int is treated as a string resource id. title starts at 0, so a real
        // title must be set before the dialog is created, and the same holds for both button
        // texts.
        textview.setText(title);
        textview.setTypeface(SeabattleNC.instance().mainTypeface);
        TextView messageView = (TextView)findViewById(R.id.dlgText);
        messageView.setText(message);
        messageView.setTypeface(SeabattleNC.instance().mainTypeface);
    }

    protected int title;
    protected String message;
    protected View.OnClickListener firstListener;
    protected int firstTextRes;
    protected View.OnClickListener secondListener;
    protected int secondTextRes;
}
