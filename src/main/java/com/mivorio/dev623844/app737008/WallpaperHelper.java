/*
 * Two version checks for the wallpaper flow, both true only below API 5, and a helper that opens a
 * chooser over ACTION_SET_WALLPAPER with a title from resources.
 */
package com.mivorio.dev623844.app737008;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Where WallpaperManager is missing (before API 5) the photo cannot be set directly: the wallpaper
 * flow then prefers the "Set as" chooser, and falls back to the system's wallpaper picker.
 */
public final class WallpaperHelper {

    public static boolean prefersChooser() {
        // For example, API 4 gives true; API 5 and later give false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    public static boolean hasAlternative() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    public static void openAlternative(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
