/*
 * Player profile named after the device model, with id "android" and a rank that never changes.
 */
package northern.captain.seabattle.game;

import android.os.Build;

public final class DeviceProfile extends PlayerProfile {
   public DeviceProfile() {
      super(Build.MODEL);
      id = "android";
   }

   @Override
   public final void updateRank() {
   }
}
