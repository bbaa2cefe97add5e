/*
 * Captures the device's build identifiers and display metrics once, on the first getInstance call.
 * Metrics are read through the main activity's default display, with x and y dpi rounded to whole
 * numbers. The screen size class comes from the size bits of the current configuration.
 */
package northern.captain.tools;

import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import northern.captain.seabattle.SeabattleNC;

public final class DeviceInfo extends DeviceBase
{

    public DeviceInfo()
    {
        board = Build.BOARD;
        device = Build.DEVICE;
        fingerprint = Build.FINGERPRINT;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        product = Build.PRODUCT;
        release = Build.VERSION.RELEASE;
        tags = Build.TAGS;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        SeabattleNC.instance().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        densityDpi = displaymetrics.densityDpi;
        heightPixels = displaymetrics.heightPixels;
        widthPixels = displaymetrics.widthPixels;
        scaledDensity = displaymetrics.scaledDensity;
        xdpi = Math.round(displaymetrics.xdpi);
        ydpi = Math.round(displaymetrics.ydpi);
        Configuration configuration = SeabattleNC.instance().getResources().getConfiguration();
        screenSize = "XL";
        // The low four bits hold the size class. Values 1, 2 and 3 map to S, N and L, and any
        // other value, including undefined 0, stays XL.
        int i = 0xf & configuration.screenLayout;
        if (i == 1)
        {
            screenSize = "S";
        }
        if (i == 2)
        {
            screenSize = "N";
        }
        if (i == 3)
        {
            screenSize = "L";
        }
    }

    public static DeviceInfo getInstance()
    {
        // Built lazily on the first call, and later calls return the same object.
        if (instance == null)
        {
            instance = new DeviceInfo();
        }
        return instance;
    }

    private static volatile DeviceInfo instance = null;

}
