/*
 * Helpers shared by the tests. startIndex launches the app the way the system does: it asks the
 * package manager for the package's launch intent and runs the activity through setup. pageView
 * fetches a page's view through the pager's adapter. waitFor pumps the main looper while
 * background work finishes.
 */
package com.mivorio.dev623844.app737008;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

final class TestSupport {

    /** Starts the launcher activity as the system would. */
    static ActivityController<Gallery183156> startIndex() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Gallery183156.class, launcher).setup();
    }

    /** The view of the pager's page at index, as the pager holds it. */
    static View pageView(Gallery183156_Content pager, int index) {
        // instantiateItem's result is cast to a support Fragment, and the view comes from that
        // fragment.
        return ((Fragment) pager.pagerAdapter.instantiateItem(pager.pager, index)).getView();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 10 ms sleep give about five seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling first runs any callbacks that background work posted to the main thread, so
            // the condition can see their effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
