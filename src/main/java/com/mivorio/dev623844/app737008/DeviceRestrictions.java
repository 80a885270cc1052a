/*
 * Reports the wallpaper as blocked when Build.MANUFACTURER matches one maker name, ignoring case;
 * a null manufacturer gives false.
 */
package com.mivorio.dev623844.app737008;

import android.os.Build;

public final class DeviceRestrictions {
    /**
     * Amazon's Fire devices keep apps from setting the wallpaper.
     */
    public static boolean blocksWallpaper() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
