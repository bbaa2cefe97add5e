/*
 * Next-button handler on the score screen: it fades out the layout group, then runs
 * NextPageAction, which picks the next key.
 */
package northern.captain.seabattle.screens;

import android.view.View;

final class NextPageListener implements View.OnClickListener {
	final TopTenScreen owner;

	NextPageListener(TopTenScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.fadeOutGroupThen(owner.layout, new NextPageAction(this));
	}
}
