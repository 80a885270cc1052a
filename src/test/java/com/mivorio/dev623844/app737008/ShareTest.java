/*
 * Robolectric tests for the share action, from the grid index and from the pager. Each test
 * triggers share, takes the next started activity as a chooser and unwraps its ACTION_SEND intent.
 * sharedBytes then reads the EXTRA_STREAM URI back through the content resolver and compares it
 * byte for byte with the bundled asset. The index shares through the FileAssetProvider authority.
 * The pager shares a copy through the plain provider authority and must set a read grant. If that
 * copy cannot be written, nothing is started.
 */
package com.mivorio.dev623844.app737008;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The shared stream of a started chooser, read back as the receiving app would. */
    private byte[] sharedBytes(Intent chooser, String authority) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority shows which provider serves the stream, and so whether the asset was
        // shared directly or as a copy.
        assertEquals(authority, stream.getAuthority());
        // The resolver sends the open to whichever provider is registered for the authority, so
        // the bytes read are exactly what that provider serves.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            return in.readAllBytes();
        }
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open("Gallery183156/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void indexSharesTheAssetThroughFileAssetProvider() throws Exception {
        Gallery183156 index = TestSupport.startIndex().get();
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        // Adapter position 3 is the fourth cell, which the assertion below pairs with photo_4.jpg,
        // since asset names count from 1.
        WallpaperTest.pickFromContextMenu(index, recycler.findViewHolderForAdapterPosition(3).itemView, R.string.photo_context_menu_share);

        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals("image/jpeg", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertArrayEquals(asset("photo_4.jpg"),
                sharedBytes(chooser, "com.mivorio.dev623844.app737008.provider.FileAssetProvider"));
    }

    @Test
    public void pagerSharesACopyThroughFileProvider() throws Exception {
        // With index_position 2 the pager opens on the third photo, photo_3.jpg.
        Intent intent = new Intent(app, Gallery183156_Content.class).putExtra("index_position", 2);
        Gallery183156_Content pager = Robolectric.buildActivity(Gallery183156_Content.class, intent).setup().get();
        assertTrue(shadowOf(pager).clickMenuItem(R.id.share));

        Intent chooser = shadowOf(pager).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(asset("photo_3.jpg"), sharedBytes(chooser, "com.mivorio.dev623844.app737008.provider"));
    }

    @Test
    public void pagerShareThatCannotCopyStartsNothing() throws Exception {
        Intent intent = new Intent(app, Gallery183156_Content.class).putExtra("index_position", 1);
        Gallery183156_Content pager = Robolectric.buildActivity(Gallery183156_Content.class, intent).setup().get();
        // A plain file where the files folder should be: the copy cannot be written.
        File files = pager.getFilesDir();
        // File.delete removes only an empty directory, so the assert also proves the folder was
        // empty before a plain file took its place.
        assertTrue(files.delete() && files.createNewFile());

        assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
        // Null means the failed copy led to no chooser and no other activity.
        assertNull(shadowOf(pager).getNextStartedActivity());
    }
}
