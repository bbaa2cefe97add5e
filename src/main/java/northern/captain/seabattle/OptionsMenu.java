/*
 * Holds the user's menu settings (sound, vibration, status bar, shot confirmation and interface
 * language) and keeps the options menu, the app locale and a settings store in step with them.
 * load must run first: it reads the flags, keeps the store for later writes and applies the saved
 * language. createMenu reapplies the language, inflates the menu and sets each item's icon and
 * title from the flags. onMenuItemSelected flips a flag and writes it at once, or opens the
 * language dialog or a feedback mail chooser. save writes all five values under the same keys load
 * reads.
 */
package northern.captain.seabattle;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import java.util.Locale;

import northern.captain.seabattle.pro.R;
import northern.captain.tools.Persistable;
import northern.captain.tools.SettingsStore;
import northern.captain.tools.ToastManager;

/**
 * Create and handle options menu.
 */
public final class OptionsMenu implements Persistable {
    
    /**
     * Defaults here match the fallbacks in load: sound and vibration on, status bar and
     * shot confirmation off.
     */
    private boolean soundOn = true;
    private boolean vibrationOn = true;
    private boolean statusBarOn = false;
    private boolean shootConfOn = false;
    /**
     * Set only by load. The menu toggles write through it, so load must run before
     * any toggle is selected.
     */
    private SettingsStore settings;
    /**
     * languageNames and languageCodes are parallel: row i of the language dialog selects code i,
     * so both arrays must keep the same length and order.
     */
    private String[] languageNames =
            {"English", "Spanish (Español)", "French (Française)",
            "Italian (Italiano)", "Russian (Русский)", "Hungarian (Magyar)",
            "Polish (Polski)"};
    private String[] languageCodes =
            {"en", "es", "fr", "it", "ru", "hu", "pl"};
    /**
     * At -1 no language has been chosen, and setLanguage leaves the locale as it is.
     */
    private int languageIndex = -1; // En=0 Es=1 Fr=2 It=3 Ru=4 Hu=5 Pl=6
    
    /**
     * Each toggle item gets an icon and title chosen by its flag, and each condensed title copies
     * the full one. Every id used here must exist in R.menu.opt_menu, since findItem returns null
     * for a missing item.
     */
    @SuppressWarnings("deprecation")
    private void updateMenuItems(Menu menu) {
        MenuItem mi;
        
        mi = menu.findItem(R.id.miSound);
        if (soundOn) {
            mi.setIcon(R.drawable.icon_sound);
            mi.setTitle(R.string.soundOn);
            mi.setTitleCondensed(mi.getTitle());
        } else {
            mi.setIcon(R.drawable.icon_sound_off);
            mi.setTitle(R.string.soundOff);
            mi.setTitleCondensed(mi.getTitle());
        }
        
        mi = menu.findItem(R.id.miVibro);
        if (vibrationOn) {
            mi.setIcon(R.drawable.icon_vibration);
            mi.setTitle(R.string.vibroOn);
            mi.setTitleCondensed(mi.getTitle());
        } else {
            mi.setIcon(R.drawable.icon_vibration_off);
            mi.setTitle(R.string.vibroOff);
            mi.setTitleCondensed(mi.getTitle());
        }
        
        mi = menu.findItem(R.id.miLang);
        // Fixed titles are set again so they resolve against the current configuration, which
        // setLanguage may have changed since the menu was inflated.
        mi.setTitle(R.string.langChoose);
        mi.setTitleCondensed(mi.getTitle());
        
        mi = menu.findItem(R.id.miStatBar);
        if (statusBarOn) {
            mi.setIcon(R.drawable.icon_status);
            mi.setTitle(R.string.statBarOn);
            mi.setTitleCondensed(mi.getTitle());
        } else {
            mi.setIcon(R.drawable.icon_status_off);
            mi.setTitle(R.string.statBarOff);
            mi.setTitleCondensed(mi.getTitle());
        }

        mi = menu.findItem(R.id.miShootConf);
        if (shootConfOn) {
            mi.setIcon(R.drawable.icon_shoot);
            mi.setTitle(R.string.shootConfOn);
            mi.setTitleCondensed(mi.getTitle());
        } else {
            mi.setIcon(R.drawable.icon_shoot_off);
            mi.setTitle(R.string.shootConfOff);
            mi.setTitleCondensed(mi.getTitle());
        }
        
        mi = menu.findItem(R.id.miFeedback);
        mi.setTitle(R.string.feedback);
        mi.setTitleCondensed(mi.getTitle());
    }
    
    /**
     * Set language Strings according to given index.
     */
    public void setLanguage(int langIdx) {
        Resources resources;
        Configuration config;
        
        // Negative indices, including the -1 default, are ignored; a valid index must be below
        // languageCodes.length, which is 7.
        if (langIdx >= 0) {
            resources = SeabattleNC.instance().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            config = resources.getConfiguration();
            // Example: index 4 selects code "ru", and the locale is written into the activity's
            // shared Resources configuration, so later string lookups use Russian.
            config.locale = new Locale(languageCodes[langIdx]);
            resources.updateConfiguration(config, dm);
            
            // Stored only after the configuration is updated, and saved under langidx by
            // save.
            languageIndex = langIdx;
        }
    }

    /**
     * Apply last chosen language set in settings.
     */
    public void reapplyLanguage() {
        setLanguage(languageIndex);
    }

    /**
     * Create the options menu.
     */
    public void createMenu(Menu menu) {
        // The language is applied before inflating so the inflated item titles come from the
        // chosen locale.
        reapplyLanguage();
        SeabattleNC.instance().getMenuInflater().inflate(R.menu.opt_menu, menu);
        updateMenuItems(menu);
    }
    
    /**
     * Handle user selection in options menu.
     * @param item The menu item selected.
     * @return always true.
     */
    public boolean onMenuItemSelected(MenuItem item) {
        Intent emailIntent;
        
        // Each toggle flips its flag and writes it at once under the same key save uses, so
        // the choice survives without a full save.
        switch (item.getItemId()) {
            
            case R.id.miSound:
                soundOn = !soundOn;
                settings.putBoolean("isSound", soundOn);
                break;
                
            case R.id.miVibro:
                vibrationOn = !vibrationOn;
                settings.putBoolean("isVibration", vibrationOn);
                break;
                
            // The dialog preselects the current languageIndex (-1 checks no row) and passes the
            // tapped row to LanguageClickListener.
            case R.id.miLang:
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<String>(SeabattleNC.instance(),
                        android.R.layout.simple_list_item_single_choice,
                        languageNames);
                new AlertDialog.Builder(SeabattleNC.instance())
                        .setTitle(R.string.langChoose)
                        .setSingleChoiceItems(adapter, languageIndex,
                        new LanguageClickListener(this)).create().show();
                break;
                
            case R.id.miFeedback:
                // The message/rfc822 type makes the chooser offer mail apps; the subject carries
                // the name of the current board state.
                emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822"); // MIME type
                emailIntent.putExtra(Intent.EXTRA_EMAIL,
                        new String[] {"feedback@seabattle.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        "Feedback from user: " +
                        SeabattleNC.instance().getBoardState().name);
                emailIntent.putExtra(Intent.EXTRA_TEXT,
                        "Dear NavalClash team,\n");
                SeabattleNC.instance().startActivity(Intent.createChooser(
                        emailIntent, "Email to Developer"));
                break;
                
            case R.id.miStatBar:
                statusBarOn = !statusBarOn;
                settings.putBoolean("statusBar", statusBarOn);
                // Besides saving the flag, this shows a statusBarWarn toast; the flag is read
                // elsewhere only through getStatusBar.
                ToastManager.showToast(3, R.string.statusBarWarn,
                        true);
                break;

            case R.id.miShootConf:
                shootConfOn = !shootConfOn;
                settings.putBoolean("isShootConf", shootConfOn);
                break;

            // Ids not handled here change nothing, yet the method still returns true.
            default:
                break;
        }
        
        return true;
    }
    
    /**
     * Refresh menu buttons according to current state.
     * e.g. sound on/off, etc
     */
    public void refreshMenu(Menu menu) {
        updateMenuItems(menu);
    }
    
    public OptionsMenu() {
        // SeabattleNC.instance() must already be available when this menu is constructed, since
        // the constructor registers through it.
        SeabattleNC.instance().addPersistable(this);
    }
    
    public boolean getStatusBar() {
        return statusBarOn;
    }
    
    public boolean getShootConf() {
        return shootConfOn;
    }

    @Override
    public void save(SettingsStore state) {
        // Writes the same keys load reads, and stores languageIndex even when it is -1.
        state.putBoolean("isSound", soundOn);
        state.putBoolean("isVibration", vibrationOn);
        state.putInt("langidx", languageIndex);
        state.putBoolean("statusBar", statusBarOn);
        state.putBoolean("isShootConf", shootConfOn);
    }
    
    @Override
    public void load(SettingsStore state) {
        soundOn = state.getBoolean("isSound", true);
        vibrationOn = state.getBoolean("isVibration", true);
        statusBarOn = state.getBoolean("statusBar", false);
        shootConfOn = state.getBoolean("isShootConf", false);
        
        settings = state; // remember to save later
        
        // The language is read last and applied at once, so a stored choice takes effect on load;
        // -1 leaves the locale unchanged.
        languageIndex = state.getInt("langidx", -1);
        setLanguage(languageIndex);
    }
}
