// Stand-in for the ad service: there is no ad network here, so no ad is ever loaded or shown.
package com.mivorio.dev623844.app737008;

public final class AdManager {

    private static InterstitialHelperBase interstitial;

    /** The program's interstitial. */
    public static synchronized InterstitialHelperBase getInterstitial() {
        if (interstitial == null) {
            interstitial = new StandInInterstitial();
        }
        return interstitial;
    }

    public static void refreshAds() {
    }

    public static void onInterstitialDone() {
    }
}
