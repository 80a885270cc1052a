/*
 * Robolectric tests of the photo index: every photo gets a laid-out cell, a tap opens the pager at
 * that position, and thumbnails decode from the assets at about the cell's size while a rebound
 * cell keeps its newer image. Native graphics mode gives the decoded bitmaps real pixels to check.
 */
package com.mivorio.dev623844.app737008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexTest {

    @Test
    public void launcherShowsOneCellPerPhoto() {
        Gallery183156 index = TestSupport.startIndex().get();
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        int photos = index.getResources().getStringArray(R.array.Gallery183156_photo_index_files).length;
        assertEquals(photos, recycler.getAdapter().getItemCount());
        // An equal child count means every cell is attached at once, not only the cells a scroll
        // would reach.
        assertEquals(photos, recycler.getChildCount());
    }

    @Test
    public void tapOpensThatPhotoInThePager() {
        Gallery183156 index = TestSupport.startIndex().get();
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery183156_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        // CLEAR_TOP means that a pager already in the task is brought back, with the activities
        // above it closed.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The pager is built from the very intent the tap started, so it reads the position extra
        // as it would in the app.
        Gallery183156_Content pager = Robolectric.buildActivity(Gallery183156_Content.class, started).setup().get();
        assertEquals(2, pager.pager.getCurrentItem());
        TextView title = (TextView) TestSupport.pageView(pager, 2).findViewById(R.id.title);
        assertEquals("Blue", title.getText().toString());
    }

    @Test
    public void thumbnailsLoadFromTheAssetsAndARecycledCellKeepsTheNewerPhoto() throws Exception {
        // The cache is a process-wide singleton, so thumbnails left over from earlier tests would
        // skip the loading path.
        ImageLoader.getInstance(null).cache.evictAll();
        Gallery183156 index = TestSupport.startIndex().get();
        final RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        TestSupport.waitFor(() -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
                // A tag that is still set means that onPostExecute has not run yet for that cell.
                if (thumbnail.getTag() != null || thumbnail.getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        Bitmap red = ((BitmapDrawable) cell(recycler, 0).thumbnail.getDrawable()).getBitmap();
        // 640x480 decoded at about the cell's size: sampled down by 4 for a cell of 80 px.
        assertEquals(160, red.getWidth());
        // A pixel near the corner of the first photo should read strongly red.
        int pixel = red.getPixel(10, 10);
        assertTrue(Color.red(pixel) > 180 && Color.green(pixel) < 90);

        // The cell of photo 2 is rebound to photo 3, which is cached, before photo 2's load ends.
        ImageLoader.getInstance(null).cache.remove("Gallery183156/gallery_0/photo_2.jpg");
        // Tasks now run inline on the calling thread, so a cache miss decodes during the bind
        // itself, while onPostExecute stays queued on the main looper until idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Gallery183156.PhotoIndexAdapter.ThumbnailViewHolder holder = cell(recycler, 1);
        index.adapter.onBindViewHolder(holder, 1);
        index.adapter.onBindViewHolder(holder, 2);
        shadowOf(index.getMainLooper()).idle();
        // Photo 2's queued result ran during idle, yet the cell shows photo 3 and its tag is
        // clear.
        assertSame(ImageLoader.getInstance(null).cache.get("Gallery183156/gallery_0/photo_3.jpg"), holder.thumbnail.getDrawable());
        assertNull(holder.thumbnail.getTag());
    }

    private static Gallery183156.PhotoIndexAdapter.ThumbnailViewHolder cell(RecyclerView recycler, int position) {
        return (Gallery183156.PhotoIndexAdapter.ThumbnailViewHolder) recycler.findViewHolderForAdapterPosition(position);
    }
}
