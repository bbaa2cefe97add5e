/*
 * Runs once the OK fade-out ends and maps the typed name onto the player registry. A new profile
 * needs a free name; an existing one is kept as it is when unchanged, or renamed when the new name
 * is free.
 */
package northern.captain.seabattle.pro.webrival;

import android.widget.Toast;

import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.ToastManager;

/**
 * Validates the name, resolves the profile, then leaves the screen. Every rejection restores
 * name from the profile and leaves with key 12 instead of 6.
 */
final class SaveTask implements Runnable {
	final OkClickListener outer;

	SaveTask(OkClickListener okClickListener) {
		this.outer=okClickListener;
	}

	@Override
	public final void run() {
		SailorProfilePage page=outer.outer;
		String name=page.nameField.getText().toString().trim();
		if(name.length()==0){
			ToastManager.showToast(Toast.LENGTH_LONG,R.string.errZeroPlayerName,true);
			page.context.name=page.profile.name;
			page.host.handleKey(12);
			return;
		}
		if(page.isNew){
			if(PlayerRegistry.getInstance().getUser(name)!=null){
				ToastManager.showToast(Toast.LENGTH_LONG,R.string.errNameExists,true);
				page.context.name=page.profile.name;
				page.host.handleKey(12);
				return;
			}
			// The blank profile built by onEnter is replaced by the registry's entry for the name,
			// and friendCode is set on that entry below.
			page.profile=(PlayerProfile)PlayerRegistry.getInstance().getOrCreate(name);
		}else{
			// Example: originalName "Bob" and field "Ann" with no user Ann leads to
			// renameUser("Bob","Ann"), whose result becomes the page's profile.
			if(page.originalName.equals(name)){
// name wasn't changed
			}else{
				if(PlayerRegistry.getInstance().getUser(name)!=null){
					ToastManager.showToast(Toast.LENGTH_LONG,R.string.errNameExists,true);
					page.context.name=page.profile.name;
					page.host.handleKey(12);
					return;
				}else{
					page.profile=(PlayerProfile)PlayerRegistry.getInstance().renameUser(page.originalName, name);						
				}
			}
		}
		page.context.name=name;
		// The gallery position is stored as friendCode, the value setupViews selects the next time
		// the page opens.
		page.profile.friendCode=page.avatarGallery.getSelectedItemPosition();
		page.host.handleKey(6);
	}
}
