/*
 * Passes an entered PIN code unchanged to the sailor profile page's importProfile.
 */
package northern.captain.seabattle.pro.webrival;

import northern.captain.seabattle.pro.PinListener;

final class ImportPinListener implements PinListener {

    final SailorProfilePage owner;

    ImportPinListener(SailorProfilePage ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final void onPinEntered(int code) {
        owner.importProfile(code);

    }
}
