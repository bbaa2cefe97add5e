/*
 * The rivals screen holds five tabs (search, recent, saved, black list, air) in a gallery, plus
 * refresh and cancel buttons and invite polling. onEnter inflates the layout, creates and inits
 * each tab, wires the gallery and buttons, shows the search tab and may pick another from
 * context.flags, then starts retryInvite. Server replies reach onJsonReceived and are routed by
 * "type" to the tab that owns them; "uok" goes to the visible tab. onLeave stops the polling and
 * drops every tab and view reference.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Gallery;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.model.RoomInfo;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.screens.SessionEvent;
import northern.captain.seabattle.screens.StateController;
import northern.captain.tools.ButtonAnimator;
import northern.captain.tools.ProgressDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebRivalsScreen extends RivalSessionBase {

    /**
     * The one tab shown; switchPanel hides the previous tab before showing this one.
     */
    BaseTab currentPanel;

    public WebRivalsScreen(StateController controller,
            BoardSwapState context) {
        super(controller, context);
        currentState = this;

    }

    RecentTab recentPanel;

    WhiteListTab savedPanel;

    BlackListPanel blackListPanel;

    AirListTab airPanel;

    WebTabGalleryAdapter buttonAdapter;

    Gallery buttonGallery;

    static BaseTab showPanel(WebRivalsScreen screen, BaseTab panel) {
        return screen.switchPanel(panel);
    }

    /**
     * Returns the tab shown before, or null on the first call.
     */
    private BaseTab switchPanel(BaseTab panel) {
        BaseTab last = currentPanel;
        if (last != null) {
            last.hide();
        }
        this.currentPanel = panel;
        if (this.currentPanel != null) {
            this.currentPanel.show();
        }

        return last;
    }

    /**
     * Records the rival in context.state first, then leaves the screen through reloadRivals.
     */
    static void chooseRival(WebRivalsScreen screen, RoomInfo rival) {
        screen.context.state = rival;
        screen.reloadRivals();
    }

    ButtonAnimator toolsAnimator;

    SearchTab searchPanel = null;

    @Override
    public final void onEnter(SessionEvent event) {
        game.setContentView(R.layout.webrivals);

        final View root = game
                .findViewById(R.id.webRivalsLay);

        this.searchPanel = new SearchTab(this);
        this.searchPanel.init();

        this.recentPanel = new RecentTab(this);
        this.recentPanel.init();

        this.savedPanel = new WhiteListTab(this);
        this.savedPanel.init();

        this.blackListPanel = new BlackListPanel(this);
        this.blackListPanel.init();

        this.airPanel = new AirListTab(this);
        this.airPanel.init();

        progressDialog = new ProgressDialogHelper(game, new WebRivalsCancelListener(this));

        this.buttonAdapter = new WebTabGalleryAdapter(this);
        // Tabs are refreshed before the adapter is attached to the gallery.
        this.buttonAdapter.refreshTabs();
        this.buttonGallery = (Gallery) game.findViewById(R.id.webRivalButGallery);

        this.buttonGallery.setAdapter(this.buttonAdapter);
        this.buttonGallery
                .setOnItemSelectedListener(new RivalSelectListener(this));
       
        
        toolsAnimator = new ButtonAnimator(this.game);
        toolsAnimator.reset();
        toolsAnimator.loadScaleUpAnimation();
        toolsAnimator.loadScaleDownAnimation();
        toolsAnimator.setHighlightAnimation(R.anim.hide_me);
        toolsAnimator.loadPressAnimations(R.anim.run_away, 2);
        toolsAnimator.loadEntranceAnimations(R.anim.show_me_left_right, 2);

        Button refresh = (Button) this.game.findViewById(R.id.webRivalRefreshBut);
        refresh.setTypeface(this.game.mainTypeface);
        toolsAnimator.addButton(R.id.webRivalRefreshBut, new RefreshClickListener(this));

        Button cancel = (Button) this.game.findViewById(R.id.webRivalCancelBut);
        cancel.setTypeface(this.game.mainTypeface);
        toolsAnimator.addButton(R.id.webRivalCancelBut, new CancelClickListener(this));

        // The search tab is shown directly; a gallery selection below may switch away from it
        // through RivalSelectListener.
        switchPanel(this.searchPanel);

        root.startAnimation(AnimationUtils.loadAnimation(this.game, R.anim.fade_in));
        toolsAnimator.startOffsetAnimations(300);

        // A flag of 0 becomes 3 and leaves the search tab shown. Flags 1 and 2 select gallery
        // positions 1 and 2, and any other value keeps search.
        switch (this.context.flags) {
            case 0: {
                this.context.flags = 3;
                break;
            }
            case 1: {
                this.buttonGallery.setSelection(1, true);
                break;
            }
            case 2: {
                this.buttonGallery.setSelection(2, true);
                break;
            }

        }

        // onLeave clears autoRetry, so it is set again here. retryInvite sends the first marker at
        // once and schedules the next.
        this.autoRetry = true;
        retryInvite();
    }

    /**
     * Fades the rivals layout out, then ReturnToMenuRunnable passes key 6 to the host.
     */
    public final void reloadRivals() {
        this.game.fadeOutThen(this.game.findViewById(R.id.webRivalsLay),
                new ReturnToMenuRunnable(this));

    }

    @Override
    public final void onJsonReceived(JSONObject msgVal) {
        try {
            String type = msgVal.getString("type");
            if (type != null) {
                if (type.equals("ufound")) {
                    if (this.searchPanel != null) {
                        this.searchPanel.handleReply(msgVal);
                    }
                }
                else if (type.equals("urcnt")) {
                    if (this.recentPanel != null) {
                        this.recentPanel.handleReply(msgVal);
                    }
                }
                else if (type.equals("usaved")) {
                    // One "usaved" reply feeds both saved-list tabs. Only savedPanel is
                    // null-checked, which relies on onEnter and onLeave setting and clearing both
                    // fields together.
                    if (this.savedPanel != null) {
                        this.savedPanel.handleReply(msgVal);
                        this.blackListPanel.handleReply(msgVal);
                    }
                }
                else if (type.equals("uair")) {
                    if (this.airPanel != null) {
                        this.airPanel.handleReply(msgVal);
                    }
                }
                else if (type.equals("uok")) {
                    // "uok" has no owning tab, so the visible tab gets it; BlackListPanel uses it
                    // to start its list fetch.
                    if (this.currentPanel != null) {
                        this.currentPanel.handleReply(msgVal);
                    }
                }
                else if (type.equals("uask")) {
                    // A JSONException from handleInvite is swallowed here along with the other
                    // parse errors.
                    handleInvite(msgVal);
                }
            }
        }
        catch (JSONException jsonEx) {
        }
    }

    @Override
    public final void onLeave(SessionEvent event) {
        // Clearing autoRetry and calling cancelRetry below end the 10-second marker loop. With the
        // tab fields nulled, onJsonReceived skips tab replies that arrive after leaving.
        this.autoRetry = false;
        this.searchPanel = null;
        this.recentPanel = null;
        this.currentPanel = null;
        this.savedPanel = null;
        this.blackListPanel = null;
        this.airPanel = null;
        this.buttonAdapter = null;
        this.buttonGallery = null;
        if (this.toolsAnimator != null) {
            this.toolsAnimator.reset();
        }
        this.toolsAnimator = null;
        dismissProgress();
        cancelRetry();

        // Stops the fade animation still attached to the layout.
        this.game.findViewById(R.id.webRivalsLay).clearAnimation();
        super.onLeave(event);
    }

}
