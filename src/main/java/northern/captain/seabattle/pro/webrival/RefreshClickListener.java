/*
 * Handles the refresh button. The visible tab reloads its data, and the tool buttons replay their
 * offset animations with 600 passed as the offset.
 */
package northern.captain.seabattle.pro.webrival;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    final WebRivalsScreen owner;

    RefreshClickListener(WebRivalsScreen ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final void onClick(View view) {
        owner.currentPanel.refresh();
        owner.toolsAnimator.startOffsetAnimations(600);
    }
}
