/*
 * Shows a help page in a WebView with one animated back button. The constructor prepares the
 * button animator once. Each onEnter inflates the layout, binds the back button again, loads the
 * localized help asset and starts the fade-in and button entrance animations. onLeave drops the
 * layout reference that HelpBackListener reads while fading out.
 */
package northern.captain.seabattle.screens;

import android.graphics.Color;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebView;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.ButtonAnimator;

public final class HelpScreen extends PanelBase {

	protected ButtonAnimator animator;
	protected ViewGroup mainLayout;

	public HelpScreen(StateController ctrl, BoardSwapState ctx) {
		super(ctrl, ctx);
		animator = new ButtonAnimator(game);
		animator.reset();
		animator.loadScaleUpAnimation();
		animator.loadScaleDownAnimation();
		animator.setHighlightAnimation(R.anim.hide_me);
		animator.loadPressAnimations(R.anim.run_away, 1);
		animator.loadEntranceAnimations(R.anim.show_me_left_right, 1);
	}

	@Override
	public final void onEnter(SessionEvent image) {
		game.setContentView(R.layout.help);
		mainLayout = (ViewGroup) game.findViewById(R.id.helpMainLayout);
		mainLayout.setLayoutAnimation(new LayoutAnimationController(
				AnimationUtils.loadAnimation(game, R.anim.fade_in), 0F));
		// The animator lives as long as the screen, so buttons bound on an earlier visit are
		// cleared before the back button is bound again.
		animator.clearButtons();
		animator.addButton(R.id.helpBackBut, new HelpBackListener(this));

		WebView wv = (WebView) game.findViewById(R.id.helpWebView);
		// The layout background shows through the help page.
		wv.setBackgroundColor(Color.TRANSPARENT);
		// The suffix comes from a string resource, so each locale can name its own asset; a suffix
		// of "_de" loads help_de.html.
		String uri = game.getResources().getString(R.string.helpSuffix);
		wv.loadUrl("file:///android_asset/help" + uri + ".html");
		applyTypeface(R.id.helpBackBut);
		mainLayout.startLayoutAnimation();
		animator.startOffsetAnimations(800);
	}

	@Override
	public final void onLeave(SessionEvent image) {
		// Cleared so the screen keeps no view of a layout that is replaced on the next onEnter.
		mainLayout = null;
		super.onLeave(image);
	}
}
