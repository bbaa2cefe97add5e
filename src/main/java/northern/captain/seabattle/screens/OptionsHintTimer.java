/*
 * Single-shot two-second timer. onTick does nothing; onFinish fades the openOptBut button in again
 * if the current layout still contains it.
 */
package northern.captain.seabattle.screens;

import android.os.CountDownTimer;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import northern.captain.seabattle.pro.R;

final class OptionsHintTimer extends CountDownTimer {
	final OptionsButtonListener owner;

	OptionsHintTimer(OptionsButtonListener owner) {
		super(2000L, 2000L);
		this.owner = owner;
	}

	@Override
	public final void onFinish() {
		Button b = (Button) owner.owner.game.findViewById(R.id.openOptBut);
		// findViewById returns null if another layout has replaced the main menu during the two
		// seconds, and then the fade is skipped.
		if (b != null) {
			b.startAnimation(AnimationUtils.loadAnimation(owner.owner.game,
					R.anim.fade_in));
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
