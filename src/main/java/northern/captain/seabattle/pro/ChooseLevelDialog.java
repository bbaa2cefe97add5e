/*
 * Runs a full-screen dialog with three level buttons for indexes 0, 1 and 2 and a go button. A
 * level button press fades out the main image through the shared fadeOut animation. That level's
 * slide animation then plays on its display view, and when the slide ends showLevel stores the
 * index in the board state's aiLevel and redraws the image, star value and rank name. On creation
 * the dialog shows the level already stored there, without animation.
 */
package northern.captain.seabattle.pro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import northern.captain.seabattle.ResourceCatalog;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.PlayerProfile;

public final class ChooseLevelDialog extends Dialog {

	/*
	 * Реализация диалога, который даёт возможность выбрать компьютерного
	 * соперника.
	 */

	private SeabattleNC app;
	/**
	 * Shared by all three level buttons; each click replaces its listener, so only the most
	 * recently clicked level's slide follows the fade.
	 */
	Animation fadeOut;
	Runnable dismissCallback;

	public ChooseLevelDialog(SeabattleNC context, Context androidContext) {
		super(androidContext);
		app = context;
	    fadeOut = AnimationUtils.loadAnimation(app, R.anim.fade_out);
	}

	/**
	 * Saves index as settings.aiLevel, then shows that level's image, star value and rank name.
	 */
	void showLevel(final int index) {
		// Writes straight into the shared board state, so the level is changed as soon as its
		// slide ends, whether or not the go button is pressed later.
		app.getBoardState().aiLevel = index;
		View mainImage = findViewById(R.id.chooseAIMainImg);
		mainImage
				.setBackgroundResource(ResourceCatalog.getInstance().getDroidImage(index));
		// Drops any animation left on the image by the fade-out. The star text is the pick index
		// plus one with a leading plus sign: a pick index of 2 shows "+3". The rank name comes
		// from the same pick index.
		mainImage.setAnimation(null);
		((TextView) findViewById(R.id.chooseAIStarVal)).setText("+"
				+ Integer.toString(ResourceCatalog.getInstance().getPickIndex(index) + 1));
		((TextView) findViewById(R.id.chooseAIVic))
				.setText(PlayerProfile.getRankName(ResourceCatalog.getInstance()
						.getPickIndex(index)));
	}

	/**
	 * Wires one level button in three steps. A click fades the main image, the end of the fade
	 * starts animResId on the displayId view, and the end of that slide calls showLevel with
	 * index.
	 */
	private void setupLevelButton(int buttonId, int displayId, int animResId, final int index) {
		Button button = (Button) findViewById(buttonId);
		Animation anim = AnimationUtils.loadAnimation(app, animResId);
		anim.setAnimationListener(new LevelAnimationEndListener(this, index));
		View view = findViewById(displayId);
		button.setOnClickListener(new LevelButtonClickListener(this, view, anim));
	}

	public final void setDismissCallback(Runnable dismissCallback) {
		this.dismissCallback = dismissCallback;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, and the view lookups below find
		// nothing until the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.choose_android_level);

		setupLevelButton(R.id.chooseAIEasyBut, R.id.chooseAIEasyV,
				R.anim.move_top_to_bot_easy, 0);
		setupLevelButton(R.id.chooseAINormalBut, R.id.chooseAINormalV,
				R.anim.move_top_to_bot_norm, 1);
		setupLevelButton(R.id.chooseAIHardBut, R.id.chooseAIHardV,
				R.anim.move_top_to_bot_hard, 2);

		Button button = (Button) findViewById(R.id.chooseAIGo);
		button.setOnClickListener(new ChooseLevelGoListener(this));
		button.setTypeface(app.mainTypeface);
		((TextView) findViewById(R.id.chooseAITitle)).setTypeface(app.mainTypeface);
		((TextView) findViewById(R.id.chooseAIVic)).setTypeface(app.mainTypeface);
		((TextView) findViewById(R.id.chooseAIStarVal)).setTypeface(app.mainTypeface);

		// Opens on the stored level without animation, so the image and labels match the current
		// choice.
		showLevel(app.getBoardState().aiLevel);
	}
}
