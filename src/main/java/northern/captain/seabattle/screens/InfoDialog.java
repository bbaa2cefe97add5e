/*
 * A dialog without a title shows a bundled HTML changes page from the app assets in a WebView,
 * with a transparent background. It has two buttons: one dismisses the dialog, the other is
 * handled by VisitSiteListener. The constructor loads scale, highlight, press and entrance
 * animations into a ButtonAnimator. onCreate registers both buttons with the animator and starts
 * their entrance animations with a 100 offset.
 */
package northern.captain.seabattle.screens;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.ButtonAnimator;

/**
 * Changelog dialog showing the bundled changes page.
 */
public final class InfoDialog extends Dialog {
    /** Animator for button feedback effects. */
    protected ButtonAnimator animator;

    public InfoDialog(final Context context) {
        super(context);
        this.animator = new ButtonAnimator(SeabattleNC.instance());
        this.animator.reset();
        this.animator.loadScaleUpAnimation();
        this.animator.loadScaleDownAnimation();
        this.animator.setHighlightAnimation(R.anim.hide_me);
        this.animator.loadPressAnimations(R.anim.run_away, 2);
        this.animator.loadEntranceAnimations(R.anim.show_me_left_right, 2);
    }

    @Override
    protected final void onCreate(final Bundle bundle) {
        SeabattleNC.instance().getTimer().onShot(10, false);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.changelog);
        // Buttons registered by an earlier creation of the dialog are cleared before the two
        // buttons are added again.
        this.animator.clearButtons();

        final Button backButton = (Button)this.findViewById(R.id.chlogBackBut);
        this.animator.addButtonView(R.id.chlogBackBut, backButton, new DismissClickListener(this));
        backButton.setTypeface(SeabattleNC.instance().mainTypeface);

        final Button viewButton = (Button)this.findViewById(R.id.chlogViewBut);
        this.animator.addButtonView(R.id.chlogViewBut, viewButton, new VisitSiteListener(this));
        viewButton.setTypeface(SeabattleNC.instance().mainTypeface);

        final WebView webView = (WebView)this.findViewById(R.id.chlogWebView);
        // The dialog background shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl("file:///android_asset/changes" + this.getContext().getResources().getString(R.string.changesSuffix) + ".html");
        this.animator.startOffsetAnimations(100);
    }
}
