/*
 * Handles a pick in the language dialog. It closes the dialog, applies the tapped row index as the
 * language through OptionsMenu, then sends key 12 to the state controller.
 */
package northern.captain.seabattle;

import android.content.DialogInterface;

final class LanguageClickListener implements DialogInterface.OnClickListener {

    final OptionsMenu optionsMenu;

    LanguageClickListener(OptionsMenu optionsMenu) {
        this.optionsMenu = optionsMenu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        optionsMenu.setLanguage(which);
        SeabattleNC.instance().getStateController().handleKey(12);
    }
}
