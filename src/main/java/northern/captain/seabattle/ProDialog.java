/*
 * Two-button dialog offering the pro version. Its title is set at construction, and onCreate sets
 * the message, wires the buy button to open the market and wires cancel to a plain dismiss.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.os.Bundle;

import northern.captain.seabattle.pro.R;
import northern.captain.tools.TwoButtonDialog;

/**
 * Dialog offering the pro version.
 */
public final class ProDialog extends TwoButtonDialog {

    public ProDialog(Context context) {
        super(context);
        this.setTitle(R.string.proTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setMessageRes(R.string.proText1);
        this.setFirstButton(R.string.buyPro, new BuyProClickListener(this));
        this.setSecondButton(R.string.cancel, new CancelClickListener(this));
        super.onCreate(savedInstanceState);
    }
}
