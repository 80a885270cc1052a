/*
 * Opens a screen behind the program's interstitial. start first makes sure the audio state
 * receiver is registered, then hands startActivity to showThen as the pending action, so the
 * screen opens at the moment the interstitial's AdState gives. The app context, the
 * LocalBroadcastManager and the receiver live in InterstitialHelperBase's static fields, so every
 * caller shares them.
 */
package com.mivorio.dev623844.app737008;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Starts screens through the program's interstitial, which runs the start as its AdState says.
 */
public final class ActivityLauncher {

    public static void start(final Activity activity, final Intent intent) {
        setUpInterstitial(activity).showThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    /**
     * On first use, registers the audio state receiver with the local broadcast manager, under the
     * action that the receiver itself checks.
     */
    static synchronized InterstitialHelperBase setUpInterstitial(Activity activity) {
        // A null receiver marks first use, so later calls skip this block and the receiver is
        // registered once.
        if (InterstitialHelperBase.audioServiceReceiver == null) {
            InterstitialHelperBase.appContext = activity.getApplicationContext();
            InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
            InterstitialHelperBase.audioServiceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioServiceReceiver, new IntentFilter(""));
        }
        return AdManager.getInterstitial();
    }
}
