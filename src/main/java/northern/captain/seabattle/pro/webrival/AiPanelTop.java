package northern.captain.seabattle.pro.webrival;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.pro.ChooseLevelDialog;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.OverlayLayout;
import northern.captain.tools.OverlayScreen;

/**
 * Overlay with the AI button. attach() must run before show() or run(), because both use the
 * animation, overlay and context that attach() sets.
 */
public final class AiPanelTop extends OverlayScreen implements Runnable
{
    private Animation animation;
    private BoardSwapState context;
    
    public AiPanelTop()
    {
        super(R.id.editorMainFrameLayout1, 0);
        // All show and hide animations are off; the only motion is the shake started in show().
        this.showOutAnim=0;
        this.showInAnim=0;
        this.hideOutAnim=0;
        this.hideInAnim=0;
    }

    static void showAiDialog(AiPanelTop panel)
    {
        // The panel is passed as the dialog's callback.
        ChooseLevelDialog dialog = new ChooseLevelDialog(panel.game, panel.game);
        dialog.setDismissCallback(panel);
        dialog.show();
    }

    void onClickAi()
    {
        showAiDialog(this);
    }

    @Override
    public void show()
    {
        super.show();
        final View v = overlay.findViewById(R.id.topPanelAIContent);
        // The shake starts 500 ms after the panel appears.
        animation.setStartOffset(500);
        v.startAnimation(animation);
    }

    @Override
    public void run()
    {
        //refresh the AI button image from the current state
        Button imgBut = (Button)this.overlay.findViewById(R.id.topAIBut);
        // context is set in attach(), so calling run() before attach() fails here.
        imgBut.setBackgroundResource(northern.captain.seabattle.ResourceCatalog.getInstance().getDroidMiniImage(context.aiLevel));
    }
    
    public void attach(final northern.captain.seabattle.SeabattleNC game)
    {
        this.game = game;
        context=game.getBoardState();
        // game and context are refreshed on every attach. The overlay is inflated and wired only
        // while not shown, so a repeat attach does not inflate it twice.
        if (!this.shown)
        {
            animation = AnimationUtils.loadAnimation(game, R.anim.show_me_right_left_shake);

            super.attach(game);
            overlay = (OverlayLayout)this.game.inflateLayout(R.layout.toppanel_ai, R.id.topAILay);
            Button imgBut = (Button)this.overlay.findViewById(R.id.topAIBut);
            imgBut.setBackgroundResource(northern.captain.seabattle.ResourceCatalog.getInstance().getDroidMiniImage(context.aiLevel));
            imgBut.setOnClickListener(new TopAiClickListener(this));
            ((TextView)overlay.findViewById(R.id.topAIText)).setTypeface(game.mainTypeface);
        }
    }
    
    public void hide()
    {
        super.hide();
    }
}
