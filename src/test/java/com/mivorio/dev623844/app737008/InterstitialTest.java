/*
 * Checks when InterstitialHelperBase.showThen runs its pending action under each AdState, using a
 * subclass whose show succeeds or fails on demand and that logs the order of show and action. The
 * last test drives the audio receiver through LocalBroadcastManager and checks the shared static
 * fields that it changes.
 */
package com.mivorio.dev623844.app737008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /** An interstitial in a given state whose show succeeds or fails as told; it logs the order. */
    private static final class Interstitial extends InterstitialHelperBase {
        /**
         * show comes from tryShow and action from the pending Runnable, so the list records the
         * order of the two.
         */
        final List<String> log = new ArrayList<String>();
        private final int state;
        private final boolean shows;

        Interstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        void showAction() {
            showThen(new Runnable() {
                @Override
                public void run() {
                    log.add("action");
                }
            });
        }

        @Override protected int getState() { return state; }
        @Override protected boolean isLoaded() { return shows; }
        @Override protected void load() { }
        @Override protected boolean showAd(Activity activity) { return shows; }
        /**
         * Logs every attempt, failed or not, so a failed show still appears in the log.
         */
        @Override protected boolean tryShow() { log.add("show"); return shows; }
        @Override protected boolean isAdReady() { return shows; }
    }

    @Test
    public void actionRunsBeforeOrRightAfterTheShowAsTheStateSays() {
        Interstitial before = new Interstitial(AdState.RUN_BEFORE_SHOW, true);
        before.showAction();
        // A dismissal after the action has already run must not run it again.
        before.onDismissed();
        assertEquals(List.of("action", "show"), before.log);

        Interstitial after = new Interstitial(AdState.RUN_AFTER_SHOW, true);
        after.showAction();
        after.onDismissed();
        assertEquals(List.of("show", "action"), after.log);

        // The show fails, so the action runs right after the attempt instead of waiting for a
        // close that will never come.
        Interstitial failed = new Interstitial(AdState.RUN_ON_CLOSE, false);
        failed.showAction();
        failed.onDismissed();
        assertEquals(List.of("show", "action"), failed.log);
    }

    @Test
    public void actionWaitsForTheCloseOrForAFailureWhereTheStateAllows() {
        Interstitial onClose = new Interstitial(AdState.RUN_ON_CLOSE, true);
        onClose.showAction();
        // Under RUN_ON_CLOSE, a failure alone does not release the action.
        onClose.onAdFailed();
        assertEquals(List.of("show"), onClose.log);
        onClose.onDismissed();
        // The second dismissal shows that the action runs at most once.
        onClose.onDismissed();
        assertEquals(List.of("show", "action"), onClose.log);

        Interstitial onCloseOrFail = new Interstitial(AdState.RUN_ON_CLOSE_OR_FAIL, true);
        onCloseOrFail.showAction();
        assertEquals(List.of("show"), onCloseOrFail.log);
        // Here the failure does release the action, and the later dismissal adds nothing.
        onCloseOrFail.onAdFailed();
        onCloseOrFail.onDismissed();
        assertEquals(List.of("show", "action"), onCloseOrFail.log);
    }

    @Test
    public void pausedBroadcastStoresTheItemOnlyWhileAwaitingAudio() {
        // Opening a photo sets up the program's interstitial and registers the receiver.
        Gallery183156 index = TestSupport.startIndex().get();
        ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();

        // The receiver's action and extra names are its own (all ""): the state and the item share
        // one extra, so a Paused broadcast carries no item apart from the state.
        Intent paused = new Intent("").putExtra("", AudioPlayer.PlaybackState.Paused.name());
        // Starts from a known item, so the test can tell whether the broadcast replaced it.
        AudioItem earlier = new AudioItem();
        InterstitialHelperBase.currentAudioItem = earlier;
        InterstitialHelperBase.awaitingAudio = false;
        // sendBroadcast returns true only when a registered receiver matched, which shows that the
        // tap registered one.
        assertTrue(InterstitialHelperBase.localBroadcastManager.sendBroadcast(paused));
        // LocalBroadcastManager delivers through a main-thread handler, so the looper must idle
        // before the fields are checked.
        shadowOf(index.getMainLooper()).idle();
        assertSame(earlier, InterstitialHelperBase.currentAudioItem);
        // When not awaiting audio, the Paused broadcast changes neither field.
        assertFalse(InterstitialHelperBase.awaitingAudio);

        InterstitialHelperBase.awaitingAudio = true;
        assertTrue(InterstitialHelperBase.localBroadcastManager.sendBroadcast(paused));
        shadowOf(index.getMainLooper()).idle();
        // While awaiting, the item is replaced by the one the broadcast lacks, which gives null,
        // and the flag is cleared.
        assertNull(InterstitialHelperBase.currentAudioItem);
        assertFalse(InterstitialHelperBase.awaitingAudio);
    }
}
