/*
 * Robolectric tests, with native graphics, for setting a photo as wallpaper. When an activity can
 * take it, the app copies the photo into the public Pictures "Graffiti Wallpaper" folder. It then
 * starts a chooser wrapping ACTION_ATTACH_DATA on a MediaStore images URI with read and write
 * grants, and a second copy gets a numbered name. The pager shows a rationale dialog, requests the
 * storage permission and acts only on a grant. With no activity to take the intent, the wallpaper
 * is set directly and one toast shows. On an Amazon device the wallpaper items are left out.
 */
package com.mivorio.dev623844.app737008;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The copies are expected in this folder under the public Pictures directory, where the
     * assertions read them back.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Graffiti Wallpaper");

    /** Long-presses the view and picks the context menu's item with the given title. */
    static void pickFromContextMenu(Activity activity, View view, int titleId) {
        // A ContextMenuBuilder stands in for a long press, and createContextMenu fills it through
        // the view's own context menu setup.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Items are matched by their resolved title string, so the caller needs no menu item
            // ids.
            if (menu.getItem(i).getTitle().equals(activity.getString(titleId))) {
                activity.onContextItemSelected(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no such item");
    }

    private static View cell(Gallery183156 index, int position) {
        return ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open("Gallery183156/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }

    private static Intent attachData(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
        // The data must be a child of the external images content URI, that is, an entry in
        // MediaStore.
        assertTrue(target.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // Masking with both flags and comparing to both requires each grant to be set, while other
        // flags are ignored.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                target.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        return target;
    }

    @Test
    public void indexCopiesThePhotoAndOffersItToSetAs() throws Exception {
        // With the permission granted up front, the index acts at once without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery183156 index = TestSupport.startIndex().get();

        pickFromContextMenu(index, cell(index, 1), R.string.photo_context_menu_wallpaper);
        attachData(shadowOf(index).getNextStartedActivity());
        // Cell 1 holds photo_2.jpg, and the first copy keeps the base name wallpaper.jpg.
        assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));

        pickFromContextMenu(index, cell(index, 1), R.string.photo_context_menu_wallpaper);
        attachData(shadowOf(index).getNextStartedActivity());
        // A second save into the same folder does not overwrite the first copy; it is written as
        // wallpaper1.jpg.
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void pagerAsksForThePermissionThenSetsTheCurrentPhoto() throws Exception {
        // Because the rationale is requested, the pager shows its own dialog before asking the
        // system.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Intent intent = new Intent(app, Gallery183156_Content.class).putExtra("index_position", 2);
        Gallery183156_Content pager = Robolectric.buildActivity(Gallery183156_Content.class, intent).setup().get();

        pickFromContextMenu(pager, TestSupport.pageView(pager, 2), R.string.photo_context_menu_wallpaper);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's action run, so the permission request is recorded.
        shadowOf(pager.getMainLooper()).idle();
        // The request code 2 is the one the onRequestPermissionsResult calls below must use.
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
        // This removes the system permission screen from the queue, so the later checks see only
        // starts made by the app.
        shadowOf(pager).getNextStartedActivity(); // the system's permission dialog

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        pager.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result array, as when the request is cancelled, must be treated like a denial:
        // nothing is started.
        pager.onRequestPermissionsResult(2, permissions, new int[0]);
        assertNull(shadowOf(pager).getNextStartedActivity());

        // The permission is granted before the result is delivered, so a check the app makes
        // itself will also pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pager.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        attachData(shadowOf(pager).getNextStartedActivity());
        assertArrayEquals(asset("photo_3.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, startActivity throws for an intent that no known activity
        // handles, which forces the direct fallback.
        shadowOf(app).checkActivities(true);
        Gallery183156 index = TestSupport.startIndex().get();

        pickFromContextMenu(index, cell(index, 0), R.string.photo_context_menu_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // No toast has shown yet, because the toast waits for the wallpaper change broadcast.
        assertEquals(0, ShadowToast.shownToastCount());

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // The broadcast is sent twice, but only one toast is expected below.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(index.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whereTheDeviceBlocksWallpapersThePagerOffersNone() {
        ShadowBuild.setManufacturer("Amazon");
        // The activity is started without an index_position extra, and the context menu below is
        // built for page 0.
        Gallery183156_Content pager = Robolectric.buildActivity(Gallery183156_Content.class).setup().get();
        assertNull(shadowOf(pager).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(pager).getOptionsMenu().findItem(R.id.captions));
        ContextMenuBuilder menu = new ContextMenuBuilder(pager);
        TestSupport.pageView(pager, 0).createContextMenu(menu);
        // Only share is left in the context menu, since the wallpaper item is dropped on this
        // device.
        assertEquals(1, menu.size());
        assertEquals(pager.getString(R.string.photo_context_menu_share), menu.getItem(0).getTitle().toString());
    }
}
