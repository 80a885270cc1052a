/*
 * Robolectric tests of the photo pager: opening at a position, swiping, the default first page,
 * caption toggling on live and recreated pages, and the size and format of the decoded photo. Two
 * tests change TextureLimits, which are static, and restore 2048 in a finally block so that later
 * tests see the default.
 */
package com.mivorio.dev623844.app737008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagerTest {

    private static ActivityController<Gallery183156_Content> openPager(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery183156_Content.class);
        // The same extra that the index puts on its intent.
        intent.putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery183156_Content.class, intent).setup();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtTheGivenPhotoAndSwipesToTheNext() {
        Gallery183156_Content pager = openPager(1).get();
        // The base activity's theme choice never gives this theme, so the pager must override it.
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, pager.getThemeResource());
        assertEquals(1, pager.pager.getCurrentItem());
        View page = TestSupport.pageView(pager, 1);
        assertEquals("Green", text(page, R.id.title));
        assertEquals("A green wall", text(page, R.id.caption));

        pager.pager.setCurrentItem(2);
        // setCurrentItem may create the new neighbouring page through the fragment manager, so the
        // looper runs before the page is read.
        shadowOf(pager.getMainLooper()).idle();
        assertEquals(2, pager.pager.getCurrentItem());
        assertEquals("Blue", text(TestSupport.pageView(pager, 2), R.id.title));
    }

    @Test
    public void withoutAPositionTheFirstPhotoShows() {
        Gallery183156_Content pager = Robolectric.buildActivity(Gallery183156_Content.class).setup().get();
        // Without the extra, the pager opens at 0.
        assertEquals(0, pager.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnLivePagesAndSurviveRecreation() {
        ActivityController<Gallery183156_Content> controller = openPager(1);
        Gallery183156_Content pager = controller.get();
        // Page 2 exists beside the current page 1 because a ViewPager keeps one page on each side
        // by default.
        assertEquals(View.VISIBLE, TestSupport.pageView(pager, 2).findViewById(R.id.captions).getVisibility());

        // Clicking the captions menu item hides the captions on every live page, not just the
        // current one.
        assertTrue(shadowOf(pager).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, TestSupport.pageView(pager, 1).findViewById(R.id.captions).getVisibility());
        assertEquals(View.GONE, TestSupport.pageView(pager, 2).findViewById(R.id.captions).getVisibility());

        // Recreation rebuilds the pages from their saved arguments, so they keep the hidden state,
        // though without their cache.
        pager = controller.recreate().get();
        assertEquals(View.GONE, TestSupport.pageView(pager, 1).findViewById(R.id.captions).getVisibility());
        // Page 0 shows that the state reached every restored page, not only the current one.
        assertEquals(View.GONE, TestSupport.pageView(pager, 0).findViewById(R.id.captions).getVisibility());
    }

    @Test
    public void photoIsDecodedInTheConfiguredFormatWithinTheTextureLimits() throws Exception {
        // A 300x300 cap forces the 640x480 photo to be scaled down.
        TextureLimits.maxBitmapWidth = 300;
        TextureLimits.maxBitmapHeight = 300;
        try {
            Gallery183156_Content pager = openPager(3).get();
            final ImageView photo = (ImageView) TestSupport.pageView(pager, 3).findViewById(R.id.photo);
            TestSupport.waitFor(() -> photo.getDrawable() != null);
            Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap();
            // GlideConfiguration's ARGB_8888, where Glide would take RGB_565 for a JPEG.
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            // 640x480 scaled down by a power of two until it fits 300x300.
            assertEquals(160, bitmap.getWidth());
            // 640x480 halves to 320x240, still wider than 300, then to 160x120, which fits.
            assertEquals(120, bitmap.getHeight());
        } finally {
            TextureLimits.maxBitmapWidth = 2048;
            TextureLimits.maxBitmapHeight = 2048;
        }
    }

    @Test
    public void textureLimitsAreReadFromTheFirstHardwareAcceleratedDraw() {
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(), null);
        // A canvas that claims hardware acceleration and reports a 4096 by 3072 bitmap limit.
        Canvas hardware = new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 4096;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 3072;
            }
        };
        try {
            // The layout starts with drawing enabled, so the first draw reaches onDraw.
            assertTrue(!layout.willNotDraw());
            layout.draw(hardware);
            // The limits now equal the canvas's values and replace the 2048 defaults.
            assertEquals(4096, TextureLimits.maxBitmapWidth);
            assertEquals(3072, TextureLimits.maxBitmapHeight);
            // Later draws skip onDraw.
            assertTrue(layout.willNotDraw());
        } finally {
            TextureLimits.maxBitmapWidth = 2048;
            TextureLimits.maxBitmapHeight = 2048;
        }
    }
}
