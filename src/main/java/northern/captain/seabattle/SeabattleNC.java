/*
 * Main activity for the game and the source of the static instance that other classes reach.
 * onCreate builds the shared BoardSwapState with two fields, their Match, a sound timer with its
 * event handler and the state controller, then loads all settings. onPause writes the settings,
 * the registered persistables and the player data in one save. Lifecycle listeners are paused and
 * resumed with the activity. Activity results go to registered handlers in order. As a match
 * observer, onDetach sends the game to a won or lost screen, choosing by whose turn it is.
 */
package northern.captain.seabattle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import northern.captain.seabattle.game.AndroidPlayer;
import northern.captain.seabattle.game.FieldLayout;
import northern.captain.seabattle.game.Board;
import northern.captain.seabattle.game.GameView;
import northern.captain.seabattle.game.Lifecycle;
import northern.captain.seabattle.game.Match;
import northern.captain.seabattle.game.Observable;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.game.SeaField;
import northern.captain.seabattle.model.CipherFactory;
import northern.captain.seabattle.model.ServerKeys;
import northern.captain.seabattle.model.XorCipherFactory;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.pro.SeabattleEnvironment;
import northern.captain.seabattle.screens.GameState;
import northern.captain.seabattle.screens.SessionEvent;
import northern.captain.seabattle.screens.StateController;
import northern.captain.seabattle.server.ServerConnection;
import northern.captain.tools.ActiveTargetHolder;
import northern.captain.tools.DeviceInfo;
import northern.captain.tools.InfoDialog;
import northern.captain.tools.MarketLink;
import northern.captain.tools.Persistable;
import northern.captain.tools.ResultHandler;
import northern.captain.tools.SaveFile;
import northern.captain.tools.SettingsStore;
import northern.captain.tools.TaskDispatcher;
import northern.captain.tools.ToastManager;

public class SeabattleNC extends Activity implements Observable, GameState {
    /**
     * Set by the constructor only while null, and set again unconditionally in onCreate, so it
     * points at the activity created most recently.
     */
    private static SeabattleNC instance = null;
    BoardSwapState boardState;
    public Handler handler;
    public OptionsMenu optionsMenu;
    private GameTimer timer;
    public Typeface mainTypeface;
    public Typeface secondaryTypeface;
    private SettingsStore settings;
    private PowerManager.WakeLock wakeLock;
    private GameInterface environment;
    /**
     * True from construction until onCreate and again after onStop. onCreate, onRestart, onResume
     * and markResumed each set it back to false.
     */
    private boolean stopped;
    /**
     * Loaded in loadSettings and saved in onPause, in the order they were added.
     */
    private List persistables = new ArrayList();
    /**
     * Asked in order by onActivityResult; the first one returning true ends the dispatch.
     */
    private List activityResultHandlers = new ArrayList();
    private List lifecycleListeners = new ArrayList();
    public final String locale = Locale.getDefault().toString();
    /**
     * Compared against the stored "vc" value by versionChanged and written back by saveVersion and
     * onPause.
     */
    public int versionCode = 244;
    public String versionName = "v.0.0.0";
    /**
     * The local player's slot, reported in every tally.
     */
    public int slot = 0;
    StateController stateController;

    public SeabattleNC() {
        this.stopped = true;
        this.optionsMenu = null;
        if (instance == null) {
            instance = this;
        }
        this.environment = new SeabattleEnvironment(this);
    }

    public static SeabattleNC instance() {
        return instance;
    }

    public static Board createField(String name, FieldLayout layout) {
        return new SeaField(name, layout);
    }

    private void loadSettings() {
        if (this.settings == null) {
            this.settings = new SettingsStore(getBaseContext());
        }
        PlayerRegistry.getInstance().load(this.settings);
        this.boardState.name = this.settings.getString("player", "");
        this.boardState.aiLevel = this.settings.getInt("ailevel", 0);
        // A stored name of "Player1" is treated as no name and replaced with an empty string.
        if ("Player1".equals(this.boardState.name)) {
            this.boardState.name = new String();
        }
        // Iterating over a copied array means a load that adds or removes persistables cannot
        // break the loop.
        Persistable[] array = (Persistable[]) this.persistables.toArray(new Persistable[0]);
        for (Persistable item : array) {
            item.load(this.settings);
        }
        // The start screen is restored only when no match is playing, so a running match keeps its
        // screen.
        if (!this.boardState.controller.isPlaying()) {
            this.stateController.resetToStart();
        }
        MarketLink.getInstance().load(this.settings);
        this.environment.load(this.settings);
    }

    public final View inflateLayout(int res, int root) {
        // findViewById returns null when root is not in the current layout, and the inflated view
        // is then returned without a parent.
        return ((LayoutInflater) getSystemService("layout_inflater")).inflate(res, (ViewGroup) findViewById(root));
    }

    public final void toggleKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
            if (imm != null) {
                imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /**
     * A null view runs task at once, on the caller's thread. Otherwise task is handed to the
     * listener set on the fade-out animation.
     */
    public final void fadeOutThen(View view, Runnable task) {
        if (view == null) {
            task.run();
            return;
        }
        Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOut.setAnimationListener(new AnimationEndListener(this, task));
        view.startAnimation(fadeOut);
    }

    @Override // northern.captain.seabattle.game.Observable
    public final void onAttach(GameView session) {
    }

    @Override // northern.captain.seabattle.screens.GameState
    public final void onEnter(SessionEvent ev) {
        // 79 is the id this activity registers itself under in onCreate, so entering that state
        // finishes the activity.
        if (ev.stateId == 79) {
            exit();
        }
    }

    public final void addResultHandler(ResultHandler handler) {
        this.activityResultHandlers.add(handler);
    }

    public final void addPersistable(Persistable persistable) {
        this.persistables.add(persistable);
    }

    /**
     * The listener is paused and resumed with the activity.
     */
    public final void addListener(Lifecycle listener) {
        this.lifecycleListeners.add(listener);
    }

    public final SettingsStore getSettings() {
        return this.settings;
    }

    public final void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
            if (imm != null && view.getApplicationWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        }
    }

    @Override // northern.captain.seabattle.game.Observable
    public final void onDetach(GameView session) {
        // Without the battle panel in the layout the state controller gets key 10 when it is the
        // own turn and 11 otherwise; with the panel, the panel fades out first and then the won or
        // lost action runs.
        View combatPanel = findViewById(R.id.battleLinearMain);
        if (combatPanel == null) {
            this.stateController.handleKey(session.isMyTurn() ? 10 : 11);
        } else if (session.isMyTurn()) {
            fadeOutThen(combatPanel, new GameWonAction(this));
        } else {
            fadeOutThen(combatPanel, new GameLostAction(this));
        }
    }

    @Override // northern.captain.seabattle.screens.GameState
    public final void onLeave(SessionEvent ev) {
    }

    public final void removePersistable(Persistable persistable) {
        this.persistables.remove(persistable);
    }

    @Override // northern.captain.seabattle.game.Observable
    public final void onReset() {
    }

    @Override // northern.captain.seabattle.game.Observable
    public final void onChange(GameView session) {
    }

    public final GameInterface getEnvironment() {
        return this.environment;
    }

    @Override // northern.captain.seabattle.game.Observable
    public final void onClear(GameView session) {
    }

    public final void exit() {
        // Pending checks are cancelled and any open info dialog is dismissed before the activity
        // finishes.
        TaskDispatcher.getInstance().cancelChecks();
        if (InfoDialog.current != null) {
            InfoDialog.current.dismiss();
        }
        finish();
    }

    @Override // northern.captain.seabattle.game.Observable
    public final void onUpdate(GameView session) {
    }

    public final BoardSwapState getBoardState() {
        return this.boardState;
    }

    public final TimerHandle getTimer() {
        return this.timer;
    }

    public final boolean versionChanged() {
        // The stored default is 0, so with nothing saved yet 244 != 0 and a change is reported.
        return this.versionCode != this.settings.getInt("vc", 0);
    }

    public final void saveVersion() {
        this.settings.putInt("vc", this.versionCode);
    }

    public final void reapplyLanguage() {
        this.optionsMenu.reapplyLanguage();
    }

    public final boolean isStopped() {
        return this.stopped;
    }

    public final void markResumed() {
        this.stopped = false;
    }

    public final void clearActivityResults() {
        this.activityResultHandlers.clear();
    }

    /**
     * Uses a separate store with autosave off, so the registry and player data go out in one
     * saveNow; this.settings is not touched.
     */
    public final void saveAll() {
        SettingsStore settingsTmp = new SettingsStore(getBaseContext());
        settingsTmp.setAutoSave(false);
        PlayerRegistry.getInstance().save(settingsTmp);
        AndroidPlayer.getInstance().save(settingsTmp);
        settingsTmp.saveNow();
    }

    @Override // northern.captain.seabattle.screens.GameState
    public final void onActivityStop() {
    }

    @Override // northern.captain.seabattle.screens.GameState
    public final void onActivityRestart() {
    }

    @Override // northern.captain.seabattle.screens.GameState
    public final boolean onBackKey() {
        return true;
    }

    @Override // android.app.Activity
    protected void onActivityResult(int key, int resultCode, Intent data) {
        // Handlers are tried in registration order. When none returns true, the result is dropped.
        Iterator iterator = this.activityResultHandlers.iterator();
        while (iterator.hasNext()) {
            if (((ResultHandler) iterator.next()).handle(key, resultCode, data)) {
                return;
            }
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // The back key goes to the state controller as key 6 instead of the default finish.
        this.stateController.handleKey(6);
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the window feature and flags must be set before content, the native
        // library before any NativeBridge call, settings before load, both fields before
        // the Match, the timer before its event handler, and the state controller before
        // loadSettings.
        instance = this;
        this.stopped = false;
        this.handler = new Handler();
        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            // When the lookup fails, versionName keeps its initial value.
            this.versionName = "v." + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.optionsMenu = new OptionsMenu();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        NativeBridge.loadNativeLibrary();
        new NativeBridge().init(getBaseContext(), getFilesDir().getAbsolutePath(), SaveFile.getStoragePath());
        if (this.settings == null) {
            this.settings = new SettingsStore(getBaseContext());
        }
        this.optionsMenu.load(this.settings);
        if (!this.optionsMenu.getStatusBar()) {
            // The status bar is hidden when its option is off.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // The volume keys change media volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
        this.mainTypeface = Typeface.createFromAsset(getAssets(), "fonts/mainf.ttf");
        this.secondaryTypeface = Typeface.createFromAsset(getAssets(), "fonts/vmf.ttf");
        this.secondaryTypeface = Typeface.create(this.secondaryTypeface, Typeface.BOLD_ITALIC);
        this.boardState = new BoardSwapState();
        ToastManager.init(this);
        CipherFactory.getInstance();
        this.boardState.secondaryBoard = createField("enemyfield", new FieldLayout(getBaseContext()));
        this.boardState.primaryBoard = createField("myfield", new FieldLayout(getBaseContext()));
        new NativeBridge().describe(new DeviceInfo().toJson().toString());
        // The Match is built from the primary and secondary fields created just above.
        this.boardState.controller = new Match(this.boardState.primaryBoard, this.boardState.secondaryBoard);
        this.timer = new SoundPlayer(getBaseContext());
        this.timer.setDaemon(true);
        this.timer.start();
        // Registered before loadSettings runs, so the timer loads its settings along with the
        // other persistables.
        addPersistable(this.timer);
        XorCipherFactory.getShared();
        BoardEventHandler eh = new BoardEventHandler(this.timer);
        this.boardState.listener = eh;
        this.stateController = this.environment.createStateController();
        this.environment.registerScreens(this.stateController);
        // Makes this activity the screen for state 79, which onEnter turns into exit.
        this.stateController.setScreen(79, this);
        ServerKeys.getKeys();
        loadSettings();
        DeviceInfo.getInstance();
        AndroidPlayer.getInstance().start();
        // A restored match is resumed by the battle screen, which binds the players first.
        this.stateController.restoreScreen();
        PowerManager pm = (PowerManager) getSystemService("power");
        // Acquired in onResume and released in onPause.
        this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NavalClash");
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        this.optionsMenu.createMenu(menu);
        return true;
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        TaskDispatcher.getInstance().cancelChecks();
        super.onDestroy();
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        return this.optionsMenu.onMenuItemSelected(item);
    }

    @Override // android.app.Activity
    protected void onPause() {
        try {
            this.wakeLock.release();
        } catch (Exception e) {
        }
        // Autosave is off during the batch so every put is written by the single saveNow, then it
        // is turned back on. SaveFile is enabled only for the length of this save.
        this.settings.setAutoSave(false);
        SaveFile.setEnabled(true);
        PlayerRegistry.getInstance().save(this.settings);
        for (Persistable persistable : (List<Persistable>) this.persistables) {
            persistable.save(this.settings);
        }
        MarketLink.getInstance().save(this.settings);
        this.environment.save(this.settings);
        this.settings.putString("player", this.boardState.name);
        this.settings.putInt("ailevel", this.boardState.aiLevel);
        this.settings.putInt("vc", this.versionCode);
        this.settings.saveNow();
        this.settings.setAutoSave(true);
        SaveFile.setEnabled(false);
        // Listeners are paused after the settings are saved and before super.onPause.
        for (Lifecycle listener : (List<Lifecycle>) this.lifecycleListeners) {
            listener.onPause();
        }
        super.onPause();
    }

    @Override // android.app.Activity
    public boolean onPrepareOptionsMenu(Menu menu) {
        this.optionsMenu.refreshMenu(menu);
        return true;
    }

    @Override // android.app.Activity
    protected void onRestart() {
        this.stopped = false;
        super.onRestart();
        // The current screen, if any, gets its restart hook after the framework restart.
        if (this.stateController != null && this.stateController.currentScreen() != null) {
            this.stateController.currentScreen().onActivityRestart();
        }
    }

    @Override // android.app.Activity
    protected void onResume() {
        this.stopped = false;
        // Pairs with the release in onPause; any exception from acquire is ignored and the resume
        // goes on.
        try {
            this.wakeLock.acquire();
        } catch (Exception e) {
        }
        ToastManager.getInstance().setEnabled(true);
        // Resumes the timer that onStop pauses and stops.
        this.timer.resumeTimer();
        for (Lifecycle listener : (List<Lifecycle>) this.lifecycleListeners) {
            listener.onResume();
        }
        super.onResume();
        this.optionsMenu.reapplyLanguage();
    }

    @Override // android.app.Activity
    protected void onStop() {
        // The current screen gets its stop hook first. After that toasts are disabled, the active
        // target holder and the server connection are stopped, and the timer is paused and stopped
        // before the activity is marked stopped.
        if (this.stateController != null && this.stateController.currentScreen() != null) {
            this.stateController.currentScreen().onActivityStop();
        }
        ToastManager.getInstance().setEnabled(false);
        ActiveTargetHolder.pause();
        ServerConnection.getInstance().stop();
        this.timer.pause();
        this.timer.stopTimer();
        this.stopped = true;
        super.onStop();
    }

    /** Redraws the screen showing with the figures as they stand, without entering it again. */
    public final void refreshView() {
        getWindow().getDecorView().invalidate();
    }

    public final StateController getStateController() {
        return this.stateController;
    }

    public final void setStateController(StateController controller) {
        this.stateController = controller;
    }
}
