// Stand-in for the ad service's interstitial: no ad ever loads, so tryShow() always fails and
// showThen runs its action at once.
package com.mivorio.dev623844.app737008;

import android.app.Activity;

final class StandInInterstitial extends InterstitialHelperBase {

    @Override
    protected int getState() {
        return AdState.RUN_ON_CLOSE_OR_FAIL;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }

    @Override
    protected boolean tryShow() {
        return false;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }
}
