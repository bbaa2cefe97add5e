/*
 * Base for game screens. It holds the activity, the state controller and the board swap state
 * given at construction, and gives default answers to the GameState lifecycle callbacks. Helpers
 * fade out a view or a whole group and pass the follow-up action to FadeOutListener, set the main
 * typeface on a text view, and format seconds as a short localized duration.
 */
package northern.captain.seabattle.screens;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;

public abstract class PanelBase implements GameState {
    public SeabattleNC game;
    public StateController host;
    public BoardSwapState context;

    @Override
    public void onActivityRestart() {}
    @Override
    public boolean onBackKey() { return true; }
    @Override
    public void onActivityStop() {}
    @Override
    public void onLeave(SessionEvent event) {}

    /**
     * Picks the largest unit the value reaches and truncates by integer division; for example,
     * 7400 seconds gives 7400/60/60 = 2 hours, and 90 seconds gives 1 min. Below 60 with
     * isGameSetup set, the value picks a label instead: -1 and -2 give the web game labels, and
     * any other value gives the "now" label.
     */
    public static String formatDuration(long seconds, boolean isGameSetup) {
        Resources resources = SeabattleNC.instance().getResources();
        StringBuilder sb = new StringBuilder();
        if(seconds < 60) {
            if(isGameSetup) {
                switch((int)seconds) {
                    case -1: {
                        sb.append(resources.getString(R.string.webGameLbl));
                        break;
                    }

                    case -2: {
                        sb.append(resources.getString(R.string.webGameSetupLbl));
                        sb.append(resources.getString(R.string.lblNow));
                        break;
                    }

                    default: {
                        sb.append(resources.getString(R.string.lblNow));
                        break;
                    }
                }

                return sb.toString();
            }

            // Without isGameSetup, any value under 60, negatives included, prints as a count of
            // seconds.
            sb.append(seconds);
            sb.append(' ');
            sb.append(resources.getString(R.string.lblSecs));
        }
        else if(seconds < 3600) {
            sb.append(seconds / 60);
            sb.append(' ');
            sb.append(resources.getString(R.string.lblMins));
        }
        else if(seconds < 86400) {
            sb.append(seconds / 60 / 60);
            sb.append(' ');
            sb.append(resources.getString(R.string.lblHours));
        }
        else {
            sb.append(seconds / 60 / 60 / 24);
            sb.append(' ');
            sb.append(resources.getString(R.string.lblDays));
        }

        return sb.toString();
    }

    /**
     * A fresh animation is loaded per call, so separate fades never share a listener.
     */
    public final void fadeOutThen(View view, Runnable action) {
        Animation fadeOut = AnimationUtils.loadAnimation(this.game, R.anim.fade_out);
        fadeOut.setAnimationListener(new FadeOutListener(this, action));
        view.startAnimation(fadeOut);
    }

    public final void fadeOutGroupThen(ViewGroup group, Runnable action) {
        Animation fadeOut = AnimationUtils.loadAnimation(this.game, R.anim.fade_out);
        fadeOut.setAnimationListener(new FadeOutListener(this, action));
        // A delay of 0 makes all children of the group fade together.
        group.setLayoutAnimation(new LayoutAnimationController(fadeOut, 0));
        group.startLayoutAnimation();
    }

    /**
     * Looks the id up in the whole activity; it must name a TextView there.
     */
    public final void applyTypeface(int id) {
        ((TextView)this.game.findViewById(id)).setTypeface(this.game.mainTypeface);
    }

    public final SeabattleNC getGame() {
        return this.game;
    }

    public PanelBase(StateController controller, BoardSwapState swapState) {
        super();
        this.host = controller;
        this.game = controller.getActivity();
        this.context = swapState;
    }
}
