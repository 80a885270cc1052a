package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in methods for SDK 36;
 * the SDK 35 jar lacks it, so WallpaperManager cannot load without this empty class.
 */
public final class WallpaperDescription {
}
