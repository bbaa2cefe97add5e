/*
 * Stand-in for the ad service's interstitial (an outside ad SDK, not part of this project): a
 * plain dialog that says an ad would stand here.
 */
package northern.captain.seabattle;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class InterstitialDialog extends Dialog {
	public InterstitialDialog(Context context) {
		super(context);
		setTitle("Advertisement");
		TextView text = new TextView(context);
		text.setText("(ad placeholder)");
		setContentView(text);
		setCanceledOnTouchOutside(true);
	}
}
