/*
 * Base for interstitial ad helpers: subclasses report a state and implement loading and showing,
 * while showThen stores a Runnable and runs it at the point the state selects (before showing,
 * right after, on close, or on close or failure). Subclasses call onAdFailed and onDismissed from
 * their ad callbacks, and each completion path reports to AdManager.onInterstitialDone. Static
 * audio fields, updated by a broadcast receiver, are also kept here.
 */
package com.mivorio.dev623844.app737008;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

abstract public class InterstitialHelperBase {
    protected abstract int getState();
    protected abstract boolean isLoaded();
    protected abstract void load();
    protected abstract boolean showAd(Activity activity);
    protected abstract boolean tryShow();
    protected abstract boolean isAdReady();
    protected void onAdClosed() {}
    public String getPlacementName() {return "developer_forgot_about_this_one";}

    /**
     * Runs the pending action only in the RUN_ON_CLOSE_OR_FAIL state; in any other state the
     * action stays pending.
     */
    protected final void onAdFailed() {
        if (getState() == AdState.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdManager.onInterstitialDone();
    }

    /**
     * Runs the pending action for either close-based state.
     */
    protected final void onDismissed() {
        if (getState() == AdState.RUN_ON_CLOSE || getState() == AdState.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdManager.onInterstitialDone();
    }

    boolean interstitialEnabled = true;

    static AudioItem currentAudioItem;
    static boolean awaitingAudio;

    static Context appContext;

    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;

    /**
     * When the broadcast reports a Paused state while awaitingAudio is set, it stores the intent's
     * parcelable item in currentAudioItem and clears the flag; other states are ignored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            if (intent == null) {return;}
            if (!"".equals(intent.getAction())) {return;}
            String stateString = intent.getStringExtra("");
            AudioPlayer.PlaybackState ps = AudioPlayer.PlaybackState.valueOf(stateString);
            switch(ps) {
                case Paused:
                    if (awaitingAudio) {
                        currentAudioItem = intent.getParcelableExtra("");
                        awaitingAudio = false;
                    }
                    break;
            }
        }
    }

    private Runnable pendingAction;
    /**
     * With RUN_BEFORE_SHOW the action runs before tryShow; with RUN_AFTER_SHOW it runs as soon as
     * tryShow returns; in any state a false result from tryShow runs whatever action is still
     * pending. Returns the result of tryShow.
     */
    public final boolean showThen(Runnable pendingAction) {
        this.pendingAction = pendingAction;
        if (getState() == AdState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdManager.onInterstitialDone();
        }
        boolean showResult = tryShow();
        if (!showResult || getState() == AdState.RUN_AFTER_SHOW) {
            runPendingAction();
            AdManager.onInterstitialDone();
        }
        return showResult;
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            Runnable action = pendingAction;
            // Cleared before running, so a later callback cannot run the same action again and an
            // action that stores a new one keeps it.
            pendingAction = null;
            action.run();
        }
    }

    static AudioServiceReceiver audioServiceReceiver;
}
