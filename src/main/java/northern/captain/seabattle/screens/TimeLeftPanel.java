/*
 * Turn timer overlay. startCountdown posts this Runnable to fire after the set duration. When it
 * fires, the panel appears and counts down once a second by posting itself again. Once the count
 * passes zero the panel hides, and the action given to startCountdown is stored with setOnHidden;
 * stop clears that action before hiding.
 */
package northern.captain.seabattle.screens;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.OverlayLayout;
import northern.captain.tools.OverlayScreen;

public final class TimeLeftPanel extends OverlayScreen implements Runnable {
    private TextView timerText;
    private Animation pulseAnimation;
    private int secondsLeft;
    private int startSeconds;
    private long durationMillis;
    private long deadlineMillis;
    private boolean running;
    private Handler handler;

    private void scheduleTick() { handler.postDelayed(this, 1000); }

    private void updateDisplay() {
        // Every fifth value, for example 10, 5 and 0, calls the game timer's onShot hook.
        if(secondsLeft % 5 == 0) {
            SeabattleNC.instance().getTimer().onShot(13, false);
        }

        // Raised on each tick so other views in the container cannot cover the counter.
        container.bringChildToFront(overlay);
        timerText.setText(Integer.toString(secondsLeft));
        pulseAnimation.reset();
        timerText.startAnimation(pulseAnimation);
    }

    @Override
    public final void show() {
        super.show();
        secondsLeft = startSeconds;
        updateDisplay();
    }

    /**
     * Sets only the wait before the count; after this call the count always starts at 10. For
     * example, 30 gives 30000 ms of waiting, then 10 down to 0.
     */
    public final void setDurationSeconds(int seconds) {
        this.durationMillis = seconds * 1000;
        this.startSeconds = 10;
    }

    public final void startCountdown(final Runnable action) {
        if(this.interactive) {
            this.deadlineMillis = System.currentTimeMillis() + this.durationMillis;
            this.handler.postDelayed(this, this.durationMillis);
            this.running = true;
            this.setOnHidden(action);
        }
    }

    public final void attach(SeabattleNC game) {
        this.game = game;
        if (!this.shown) {
            super.attach(this.game);
            this.overlay = (OverlayLayout)this.game.inflateLayout(R.layout.toppanel_timeleft, R.id.topTLLay);
            this.timerText = (TextView)this.overlay.findViewById(R.id.topTLText);
            this.timerText.setTypeface(game.mainTypeface);
            this.pulseAnimation = AnimationUtils.loadAnimation(this.overlay.getContext(), R.anim.scale_up_and_down);
        }
    }

    @Override
    public final void hide() {
        super.hide();
        if (this.overlay != null) {
            this.overlay.invalidate();
        }
    }

    public final void stop() {
        this.running = false;
        this.setOnHidden(null);
        this.hide();
    }

    public final void run() {
        if(!this.interactive) {
            return;
        }

        if(this.running) {
            // Compared in whole seconds: a deadline at 12.9 s and a run at 12.4 s both give 12, so
            // the deadline counts as reached.
            if(System.currentTimeMillis() / 1000 >= this.deadlineMillis / 1000) {
                this.running = false;
                this.show();
                this.scheduleTick();
            }

            return;
        }

        // Once hidden, for example by stop, the ticks end without posting again.
        if(!this.shown) {
            return;
        }

        this.secondsLeft--;
        if(this.secondsLeft >= 0) {
            this.updateDisplay();
            this.scheduleTick();
            return;
        }

        // Reached when secondsLeft drops to -1, after 0 was shown.
        this.hide();
    }

    /**
     * Until setDurationSeconds is called, the wait is 10 seconds and the count starts at 9. The
     * Handler binds to the looper of the thread that runs this constructor.
     */
    public TimeLeftPanel() {
        super(R.id.battleFrameLay, 0);
        this.secondsLeft = 0;
        this.startSeconds = 9;
        this.durationMillis = 10000;
        this.deadlineMillis = 0;
        this.running = true;
        this.showOutAnim = 0;
        this.showInAnim = 0;
        this.hideOutAnim = 0;
        this.hideInAnim = 0;
        this.handler = new Handler();
    }
}
