/*
 * Base activity whose subclasses fill in hooks: each hook by default does nothing or returns
 * false, null or the activity title. onCreate picks the theme from usesBackgroundImage.
 * initializeViews and initActivity each run a layout hook, set the title, and then call an ad hook
 * only when its checks pass.
 */
package com.mivorio.dev623844.app737008;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the photo index and the photo pager. Applies the theme before the window is made and
 * runs the screens' layout, title and ad hooks.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Stand-in for the ad settings: the placement "none" shows no ad. */
    static class AdHelper {
        boolean shouldShow(Activity activity, String placement) {
            // A null placement also counts as shown, since only the exact string none is refused.
            return !"none".equals(placement);
        }
    }

    /** Stand-in for the ad settings: the key "none" is never enabled. */
    static class AppSettings {
        boolean isEnabled(Context context, String key) {
            // As with shouldShow, a null key passes.
            return !"none".equals(key);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before any view is made, or those views
        // come up with the manifest's theme.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected String getTitleText() {
        return getActivityTitle();
    }

    protected String getActivityType() {
        return null;
    }

    protected int getThemeResource() {
        return usesBackgroundImage() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage : R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean usesBackgroundImage() {
        return false;
    }

    protected boolean isAdEnabled() {
        return false;
    }

    protected boolean shouldShowAds() {
        return false;
    }

    protected boolean isFeatureEnabled() {
        return false;
    }

    protected void setIndexLayout() {
    }

    protected void initLayout() {
    }

    public void showAds() {
    }

    public void setupAds() {
    }

    /** The index's views: its layout, its title, and its ads where they are wanted. */
    protected void initializeViews() {
        setIndexLayout();
        setTitle(getTitleText());
        // Both checks return false by default, so the index shows ads only where a subclass turns
        // both on.
        if (isAdEnabled() && shouldShowAds()) {
            showAds();
        }
    }

    /** The pager's views: its layout, its title, and its ads where the feature is on. */
    protected void initActivity() {
        initLayout();
        setTitle(getActivityTitle());
        if (isFeatureEnabled()) {
            setupAds();
        }
    }
}
