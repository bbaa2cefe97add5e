/*
 * Drives the screen where the player picks a sailor and a game type. onEnter inflates the layout,
 * fills in the sailor's rank, navy and picture, and registers one click listener per mode button
 * with a ButtonAnimator. Those listeners set context fields and the controller's game type, then
 * send a key to the host. For Bluetooth and web games the screen is also the opponent's callback
 * and connection listener, so progress, errors and turn readiness come back here to update the
 * progress dialog and route the host's next state. Listeners read the package-private mainLayout,
 * sailor, btConnector and buttonAnimator.
 */
package northern.captain.seabattle.screens;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.ResourceCatalog;
import northern.captain.seabattle.bluetooth.Bluetooth;
import northern.captain.seabattle.bluetooth.ListeningBluetooth;
import northern.captain.seabattle.bluetooth.ConnectionListener;
import northern.captain.seabattle.game.BluetoothGame;
import northern.captain.seabattle.game.Callback;
import northern.captain.seabattle.game.GameException;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.game.RemoteOpponent;
import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.ActiveTargetHolder;
import northern.captain.tools.ButtonAnimator;
import northern.captain.tools.MessageView;
import northern.captain.tools.ProgressDialogHelper;
import northern.captain.tools.ShakeAnimator;
import northern.captain.tools.ToastManager;

public final class GameTypeScreen extends PanelBase implements Callback, ConnectionListener {
	protected Button chooseButton;
	ViewGroup mainLayout;
	/**
	 * Created lazily by PlayBluetoothClickListener and kept, so later clicks reuse the same
	 * connector.
	 */
	ListeningBluetooth btConnector;
	private ShakeAnimator progress;
	/**
	 * Profile set by showSailor; the play listeners copy its name into context.name.
	 */
	PlayerProfile sailor;
	/**
	 * A field initializer runs after the super constructor returns, so game is already set here.
	 */
	ButtonAnimator buttonAnimator = new ButtonAnimator(this.game);
	private MessageView progressDialog;

	public GameTypeScreen(StateController stateController, BoardSwapState boardSwapState) {
		super(stateController, boardSwapState);
		this.buttonAnimator.reset();
		this.buttonAnimator.loadScaleUpAnimation();
		this.buttonAnimator.loadScaleDownAnimation();
		this.buttonAnimator.setHighlightAnimation(R.anim.hide_me);
		this.buttonAnimator.loadPressAnimations(R.anim.run_away, 5);
		this.buttonAnimator.loadEntranceAnimations(R.anim.show_me_left_right, 5);
		// Cancelling this dialog calls abortConnection through GameTypeCancelListener.
		this.progressDialog = new ProgressDialogHelper(this.game, new GameTypeCancelListener(this));
	}

	@Override
	public final void onStarted() {
	}

	@Override
	public final void onDeviceSelected(BluetoothDevice bluetoothDevice, boolean isSecure) {
		Bluetooth.getState().device = bluetoothDevice;
		Bluetooth.getState().isPrimary = isSecure;
		this.game.clearActivityResults();
		this.context.pendingA = new BluetoothGame(this.game, bluetoothDevice, isSecure, (PlayerProfile) PlayerRegistry.getInstance().getOrCreate(this.context.name));
		this.context.pendingA.setController(this.context.controller);
		this.context.pendingA.setCallback(this);
		this.context.pendingA.begin();
	}

	@Override
	public final void onError(Exception ex, String msg) {
		this.progressDialog.hide();
		if (ex instanceof GameException) {
			Bluetooth.reset();
			this.context.pendingA.setCallback(null);
			this.context.pendingA.onStop();
			ActiveTargetHolder.setTarget(null);
			if (this.host.currentStateId() == 73) {
				this.host.handleKey(6);
			} else {
				this.host.handleKey(12);
			}
		}
		ToastManager.showText(msg, false);
	}

	@Override
	public final void showText(String msg) {
		this.progressDialog.showMessage(msg);
	}

	@Override
	public final void onTextMessage(northern.captain.seabattle.model.PlayerProfile user, String msg) {
		ToastManager.showMessage(2, user, new Message2(8, msg));
	}

	@Override
	public final void onMessage(northern.captain.seabattle.model.PlayerProfile user, Message2 msg) {
		ToastManager.showMessage(0, user, msg);
	}

	@Override
	public final void onEnter(SessionEvent sessionEvent) {
		this.game.setContentView(R.layout.game_type);
		this.progress = new ShakeAnimator(this.game);
		((TextView) this.game.findViewById(R.id.sailorLbl)).setTypeface(this.game.mainTypeface);
		((TextView) this.game.findViewById(R.id.Menu2Stars)).setTypeface(this.game.mainTypeface);
		((TextView) this.game.findViewById(R.id.menu2NavyNameLbl)).setTypeface(this.game.secondaryTypeface);
		Animation animation = AnimationUtils.loadAnimation(this.game, R.anim.fade_in);
		this.mainLayout = (ViewGroup) this.game.findViewById(R.id.gameChooseTypeMainLayout);
		// A delay of 0 starts the fade-in on every child together.
		this.mainLayout.setLayoutAnimation(new LayoutAnimationController(animation, 0.0f));
		this.mainLayout.startLayoutAnimation();
		// chooseButton has to be assigned before showSailor, which writes the sailor's name into
		// it.
		this.chooseButton = (Button) this.game.findViewById(R.id.choosePlayerBut);
		this.chooseButton.setTypeface(this.game.mainTypeface);
		this.chooseButton.setOnClickListener(new ChoosePlayerClickListener(this));
		showSailor(this.context.name);
		this.buttonAnimator.clearButtons();
		this.buttonAnimator.addButton(R.id.playAnd, new PlayAndroidClickListener(this));
		this.buttonAnimator.addButton(R.id.playBTMan, new PlayBluetoothClickListener(this));
		this.buttonAnimator.addButton(R.id.playWebMan, new PlayWebClickListener(this));
		this.buttonAnimator.addButton(R.id.playPassBut, new PlayPassClickListener(this));
		this.buttonAnimator.addButton(R.id.Menu2Sailor, new SailorClickListener(this));
		((Button) this.game.findViewById(R.id.playAnd)).setTypeface(this.game.mainTypeface);
		((Button) this.game.findViewById(R.id.playBTMan)).setTypeface(this.game.mainTypeface);
		((Button) this.game.findViewById(R.id.playWebMan)).setTypeface(this.game.mainTypeface);
		((Button) this.game.findViewById(R.id.playPassBut)).setTypeface(this.game.mainTypeface);
		this.buttonAnimator.startOffsetAnimations(300);
		this.progress.start();
		this.context.state = null;
	}

	@Override
	public final void onFinished() {
	}

	@Override
	public final void onTurnReady(boolean z) {
		this.progressDialog.hide();
		if (this.host.currentStateId() == 72) {
			this.host.handleKey(7);
		}
	}

	@Override
	public final void onLeave(SessionEvent sessionEvent) {
		this.mainLayout = null;
		super.onLeave(sessionEvent);
		// The shake animator is stopped before its reference is dropped, and the buttons are
		// cleared so the next onEnter registers them afresh.
		if (this.progress != null) {
			this.progress.stop();
		}
		this.progress = null;
		this.chooseButton = null;
		this.buttonAnimator.clearButtons();
	}

	/**
	 * Guard used by the play listeners: a null or empty name shows errZeroPlayerName and returns
	 * false, after which each of those callers sends key 12.
	 */
	public final boolean hasPlayerName() {
		if (this.context.name == null || this.context.name.length() <= 0) {
			ToastManager.showToast(1, R.string.errZeroPlayerName, true);
			return false;
		}
		return true;
	}

	@Override
	public final void onConnected() {
		this.progressDialog.setMessageRes(R.string.remConnected);
		((RemoteOpponent) this.context.pendingA).sendGreeting();
	}

	@Override
	public final boolean isPersistent() {
		return false;
	}

	/**
	 * Same teardown as the GameException path of onError, but it always sends key 12 and shows no
	 * toast.
	 */
	void abortConnection() {
		this.progressDialog.hide();
		this.context.pendingA.setCallback(null);
		this.context.pendingA.onStop();
		ActiveTargetHolder.setTarget(null);
		this.host.handleKey(12);
	}

	/**
	 * A null or empty name gets a new PlayerProfile instead of a registry lookup; the given name,
	 * even null, is then written back to context.name.
	 */
	void showSailor(String name) {
		View sailCharacterView = this.game.findViewById(R.id.Menu2Sailor);
		if (name == null || name.length() == 0) {
			this.chooseButton.setText("");
			this.sailor = new PlayerProfile(name);
		} else {
			this.sailor = (PlayerProfile) PlayerRegistry.getInstance().getOrCreate(name);
		}
		((TextView) this.game.findViewById(R.id.sailorLbl)).setText(this.sailor.getRankTitle());
		((TextView) this.game.findViewById(R.id.menu2NavyNameLbl)).setText(ResourceCatalog.getInstance().getNavyName(this.sailor.friendCode));
		this.chooseButton.setText(this.sailor.name);
		((TextView) this.game.findViewById(R.id.Menu2Stars)).setText(this.sailor.describeRank());
		sailCharacterView.setBackgroundResource(ResourceCatalog.getInstance().getSailorImage(this.sailor.friendCode));
		this.context.name = name;
	}
}
