/*
 * Shows a swipeable pager of photos bundled as assets, whose file names, titles and captions come
 * from three parallel string-array resources, and lets the user share a photo, set it as wallpaper
 * or toggle captions. onCreate builds PhotoPagerAdapter, which creates one PhotoViewerFragment per
 * index; page-change callbacks and the caption toggle push captionsVisible into live fragments
 * through refreshFragment and the adapter's weak-reference map. Wallpaper requests first pass a
 * storage-permission check, then either stream the asset into WallpaperManager or export a copy to
 * shared Pictures storage, register it with MediaStore and open a "set as" chooser. The
 * wallpaperPending flag links those steps to the wallpaper-changed receiver, which is registered
 * in onCreate and unregistered in onDestroy. Sharing copies the asset into private app storage and
 * exposes it through FileProvider.
 */
package com.mivorio.dev623844.app737008;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery183156_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one instance is shared by every instance of this activity; isFeatureEnabled
     * queries it.
     */
    private static MivorioActivity.AppSettings settings = new MivorioActivity.AppSettings();
    int selectedIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Set to 2 by requestStoragePermissionAndSet and used for the request made after the rationale
     * dialog; onRequestPermissionsResult matches the literal 2, so the two must stay equal.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate jumps to the page named by the launching intent's "index_position"
     * extra.
     */
    private boolean scrollToIndexOnCreate = true;
    /**
     * Evaluated once when the activity object is constructed; it gates the wallpaper menu entries
     * and every wallpaper method below.
     */
    private boolean wallpaperEnabled = !DeviceRestrictions.blocksWallpaper();
    private static final boolean shareEnabled = true;
    private static final boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before WallpaperManager.setStream and read by WallpaperReceiver, so the success
     * toast appears only for a wallpaper change this activity started; reset to false when setting
     * fails.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state; saved under "CaptionState", handed to each new fragment in getItem
     * and pushed into existing fragments on page changes and on the caption toggle.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Obtained in onCreate before the adapter exists, because getItem passes it to every fragment
     * it creates.
     */
    private PhotoCacheManager photoCache = null;

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery183156_activity_title);
    }

    @Override
    protected final boolean isFeatureEnabled() {
        return settings.isEnabled(this, "none");
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean usesBackgroundImage() {
        return true;
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeResource() {
        // Swaps each unpinned detail theme for its pinned counterpart, e.g. UnpinnedNoImage
        // becomes PinnedNoImage; any other theme from the superclass passes through unchanged.
        int themeResource = super.getThemeResource();
        if (themeResource == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResource = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeResource == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResource = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResource;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();

        // A restored activity keeps the caption state it had, defaulting to visible when the key
        // is missing; a fresh start uses captionsEnabled.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }
        
        photoCache = PhotoCacheManager.getInstance(this);

        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        
        // Converts a 16dp gap between pages into pixels for this screen, e.g. 32px at a display
        // density of 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(this.pagerAdapter);
        pager.setOnPageChangeListener(this);

        // Jumps without animation; a missing extra or a value of -1 leaves the pager on its
        // default page.
        if (scrollToIndexOnCreate) {
            Bundle extrasMain = getIntent().getExtras();
            int initialSelectedIndex = -1;
            if (extrasMain != null) {
                initialSelectedIndex = extrasMain.getInt("index_position", -1);
            }
            if (initialSelectedIndex != -1) {
                pager.setCurrentItem(initialSelectedIndex, false);
            }
        }

        findViewById(R.id.contentAdLayout);
        AdManager.refreshAds();
    }

    // ViewPager.OnPageChangeListener
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updates both the page being scrolled and the one to its right, so a page that slides
        // into view already shows the current caption state; refreshFragment ignores position + 1
        // when it is past the last page.
        refreshFragment(position, captionsVisible, false);
        refreshFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int pagePosition) {
        // Clears the pager's stored page state whenever a new page is selected, before applying
        // the caption state to that page.
        pager.pageState = null;
        refreshFragment(pagePosition, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        // The caption state is read here as well as in onCreate; both fall back to visible when
        // the key is absent.
        if (inState != null) {
            captionsVisible = inState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(inState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate and onRestoreInstanceState read.
        if (outState != null) outState.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Skips indexes outside 0..count-1; inside that range, instantiateItem returns the fragment
     * the adapter already holds for the position or builds one through getItem, and the adapter's
     * override also records it in fragmentRefs. forceRefresh is true only when captions are
     * toggled for the current page.
     */
    private void refreshFragment(int index, boolean captionsVisible, boolean forceRefresh) {
        if (index < 0 || index >= pagerAdapter.getCount()) return;
        PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
        if (fragment != null) {
            fragment.setCaptionsVisible(captionsVisible, forceRefresh);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED; shows the success toast once and clears the flag, so
     * later wallpaper changes from other apps stay silent.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Copies the asset to the destination file in 8 KB chunks until read returns -1, closing both
     * streams in finally; an IOException is printed and rethrown so the caller can react.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            while (true) {
                int length = in.read(buffer);

                if (length == -1) {
                    break;
                }

                out.write(buffer, 0, length);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Uri exportPhotoToPictures(int selectedIndex, boolean asWallpaper) {
        String path = getPhotoPath(selectedIndex);

        if (path == "") return null;

        File file = null;
        Uri uri = null;
        // getLastPathSegment gives the part after the last slash, e.g. "dir/sub/c.jpg" gives
        // "c.jpg", and the extension below keeps its leading dot.
        Uri srcUri = Uri.parse(path);

        if (srcUri != null) {
            String baseName;
            String extName;
            String srcName = srcUri.getLastPathSegment();
            String srcExtName = srcName.substring(srcName.lastIndexOf("."));
            if (asWallpaper) {
                if (srcName == null || "".equals(srcName)) {
                    baseName = "wallpaper";
                    extName = ".jpg";
                } else {
                    baseName = "wallpaper";
                    extName = srcName.substring(srcName.lastIndexOf("."));
                }
            } else {
                if (srcName == null || "".equals(srcName)) {
                    baseName = "image";
                    extName = ".jpg";
                } else {
                    baseName = srcName;
                    extName = srcExtName;
                }
            }

            File albumDir;
            // getExternalStoragePublicDirectory is available from API 8; older devices build the
            // same Pictures path by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Graffiti Wallpaper");
            } else {
                albumDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Graffiti Wallpaper");
            }
            // Creates the folder and any missing parents the first time a photo is exported.
            if (!albumDir.exists()) {
                albumDir.mkdirs();
            }
            String dirPath = albumDir.getAbsolutePath();
            if (dirPath != null)
                dirPath = uniqueFileName(dirPath, baseName, extName);
            if (dirPath != null) uri = Uri.parse(dirPath);
            if (uri != null) file = new File(uri.getPath());
            if (file != null) {
                try {
                    AssetFileDescriptor assetFd = getResources().getAssets().openFd(path);
                    copyAsset(assetFd, file);
                    // The scan broadcast is sent only after a complete copy, so the image then
                    // shows up in MediaStore and gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial copy must not be registered and offered as the photo.
                    file.delete();
                }
            }
        }
        return uri;
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
     * its content Uri, e.g. id 42 gives EXTERNAL_CONTENT_URI/42. With no row but an existing file,
     * it inserts a row holding just the path and returns the inserted Uri; otherwise it returns
     * null. The cursor is closed on both branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String path = imageFile.getAbsolutePath();
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[]{path};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int fileId = cursor.getInt(idx);
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(fileId));
            cursor.close();
            return uri;
        } else {
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return null;
    }

    private static String uniqueFileName(String dir, String fileName, String extName) {
        String name = fileName + extName;
        File file = new File(dir, name);
        int i = 0;
        while (file.exists()) {
            i++;
            name = fileName + i + extName;
            file = new File(dir, name);
        }
        return "file://" + dir + File.separator + name;
    }

    /**
     * Both context items use item id 0, so onContextItemSelected tells them apart by these group
     * ids.
     */
    private static final int MENUITEM_GROUP_WALLPAPER = 1;
    private static final int MENUITEM_GROUP_SHORTCUT = 2;
    private static final int MENUITEM_GROUP_SHARE = 3;
    private static final int MENUITEM_ITEM_SHARE = 0;
    private static final int MENUITEM_ITEM_WALLPAPER = 0;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(MENUITEM_GROUP_WALLPAPER, MENUITEM_ITEM_WALLPAPER, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(MENUITEM_GROUP_SHARE, MENUITEM_ITEM_SHARE, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int selectedIndex = pager.getCurrentItem();
        if (selectedIndex == -1) return super.onContextItemSelected(item);
        switch (item.getGroupId()) {
            case MENUITEM_GROUP_SHORTCUT:
                return true;
            case MENUITEM_GROUP_WALLPAPER:
                if (wallpaperEnabled) {
                    // Wallpaper setting goes through the permission check first because the
                    // chooser path writes an exported copy to shared storage.
                    requestStoragePermissionAndSet();
                }
                return true;
            case MENUITEM_GROUP_SHARE:
                if (shareEnabled) {
                    Intent shareIntent = createShareChooser(selectedIndex);
                    if (shareIntent != null) startActivity(shareIntent);
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Maps a pager index to an asset path by prefixing the gallery's asset folder; an out-of-range
     * index or an empty array entry yields "", which every caller treats as "no photo".
     */
    private String getPhotoPath(int index) {
        String[] filePaths =  getResources().getStringArray(R.array.Gallery183156_photo_files);
        if (index >= 0 && index < filePaths.length && !"".equals(filePaths[index])) {
            return "Gallery183156/gallery_0/" + filePaths[index];
        } else return "";
    }

    /**
     * From API 9, or when WallpaperHelper.prefersChooser says so, it hands off to the chooser
     * path. Otherwise it streams the asset straight into WallpaperManager, raising
     * wallpaperPending first so the resulting broadcast shows the success toast, and closing the
     * stream in finally.
     */
    private void setAsWallpaper(int selectedIndex) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                setAsWallpaperViaIntent(selectedIndex);
            } else {
                String path = getPhotoPath(selectedIndex);
                if (path == "") return;
                try {
                    wallpaperPending = true;
                    InputStream source = getResources().getAssets().open(path);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        wm.setStream(source);
                    } finally {
                        source.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports a copy to Pictures, resolves its MediaStore content Uri and offers an
     * ACTION_ATTACH_DATA ("set as") chooser for it; nothing happens when no MediaStore Uri is
     * found. If no activity can start the chooser, it opens WallpaperHelper's alternative when one
     * exists, otherwise it sets the wallpaper directly the same way setAsWallpaper does.
     */
    private void setAsWallpaperViaIntent(int selectedIndex) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(selectedIndex);
            if (path == "") return;
            Uri targetUri = exportPhotoToPictures(selectedIndex, wallpaperEnabled);
            File imgFile = new File(targetUri.getPath());
            Uri mediaUri = findOrInsertMediaUri(this, imgFile);
            if (mediaUri != null) {
                String mimeType = "image/*";
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, mimeType);
                intent.putExtra("mimeType", mimeType);
                // The grants let the app picked in the chooser open the MediaStore Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    // Reached only when startActivity finds no activity for the chooser; each
                    // branch ends with the return below.
                    if (WallpaperHelper.hasAlternative()) {
                        WallpaperHelper.openAlternative(this);
                    } else {
                        try
                        {
                            if (path != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream source = getResources().getAssets().open(path);
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    try {
                                        wm.setStream(source);
                                    } finally {
                                        source.close();
                                    }
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                        catch (NullPointerException e3)
                        {
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * With WRITE_EXTERNAL_STORAGE already granted, it sets the current page as wallpaper at once.
     * Otherwise it requests the permission, first showing a rationale dialog when the system asks
     * for one, and the wallpaper is set later in onRequestPermissionsResult if the user grants it.
     */
    private void requestStoragePermissionAndSet() {
        permissionRequestCode = 2; // request code used to recognize the permission result
        if (android.support.v4.content.ContextCompat.checkSelfPermission(Gallery183156_Content.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { // we do not already have the permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Only the OK button starts the request; Cancel shares this
                                // listener and falls through the switch without action.
                                switch (id) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery183156_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            }
                        });
            } else {
                // Same request code as permissionRequestCode and as the check in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * One listener serves both buttons, so it must tell them apart by the button id it receives.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener buttonListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, buttonListener)
                .setNegativeButton(android.R.string.cancel, buttonListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only one permission is requested, so only the first result is checked; the page current
        // when the result arrives is the one used.
        if (requestCode == 2) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private static final int OPTION_ID_WALLPAPER = R.id.set_as_wallpaper;
    private static final int OPTION_ID_SHARE = R.id.share;
    private static final int OPTION_ID_CAPTIONS = R.id.captions;

    /**
     * Inflates the menu, removes entries for disabled features, then adds the share item in code
     * as an always-visible action with an icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(OPTION_ID_CAPTIONS);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(OPTION_ID_WALLPAPER);
            }
        }
        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, OPTION_ID_SHARE, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Wraps the share intent in a system chooser; returns null when the photo could not be
     * prepared, and both callers then skip startActivity.
     */
    private Intent createShareChooser(int selectedIndex) {
        if (!shareEnabled) return null;
        Intent intent = buildShareIntent(selectedIndex);
        if (intent != null) {
            return Intent.createChooser(intent, getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Copies the asset in 1 KB chunks to a file in private app storage named by the current time
     * in milliseconds plus the asset's extension, e.g. <millis>.jpg, then attaches a FileProvider
     * content Uri with read access. Any exception closes whichever streams were opened and returns
     * null, as does a missing photo.
     */
    private Intent buildShareIntent(int selectedIndex) {
        if (!shareEnabled) return null;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String path = getPhotoPath(selectedIndex);
        if (path != "") {
            String ext = path.substring(path.lastIndexOf("."));
            String fileName = System.currentTimeMillis() + ext;

            File file = new File(getFilesDir(), fileName);

            InputStream input = null;
            FileOutputStream output = null;
            try {
                input = this.getAssets().open(path);
                byte[] buffer = new byte[1024];
                output = new FileOutputStream(file);

                int size = 0;
                while ((size = input.read(buffer, 0, 1024)) > 0) {
                    output.write(buffer, 0, size);
                }
                output.close();
                input.close();

                // getUriForFile needs a provider declared with this authority whose paths cover
                // getFilesDir; otherwise it throws and the catch below returns null.
                Uri imageUri = android.support.v4.content.FileProvider.getUriForFile(this.getApplicationContext(), getPackageName() + ".provider", file);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                
                return intent;

            } catch (Exception e) {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e2) {
                }
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selectedIndex;
        switch (item.getItemId()) {
            case OPTION_ID_SHARE:
                selectedIndex = pager.getCurrentItem();
                Intent shareIntent = createShareChooser(selectedIndex);
                if (shareIntent != null) startActivity(shareIntent);
                return true;
            case OPTION_ID_WALLPAPER:
                requestStoragePermissionAndSet();
                return true;
            case OPTION_ID_CAPTIONS:
                // Flips the state, force-refreshes the visible page, then updates every other live
                // fragment without forcing; pages not alive yet receive the new state from getItem
                // when they are created.
                captionsVisible = !captionsVisible;
                int currentIndex = pager.getCurrentItem();
                refreshFragment(currentIndex, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment pageFragment = null;
                    // An index may have no entry, or its reference may be cleared by destroyItem
                    // or garbage collection, hence the null checks.
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        pageFragment = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) pageFragment;
                    if (i != currentIndex && fragment != null) fragment.setCaptionsVisible(captionsVisible, false);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void setupAds() {
        // Repeats the ad refresh that onCreate performs.
        super.setupAds();
        findViewById(R.id.contentAdLayout);
        AdManager.refreshAds();
    }

    /**
     * Supplies one page per entry in the photo_files array and keeps weak references to live page
     * fragments by position, so the caption toggle can reach them without keeping destroyed pages
     * in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int index) {
            Resources resources = getResources();
            if (resources != null) {
                String[] filePaths = resources.getStringArray(R.array.Gallery183156_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery183156_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery183156_photo_captions);
                // The three arrays are read at the same index, so the titles and captions arrays
                // need at least as many entries as the files array.
                if ((filePaths != null) && (titles != null) && (captions != null)) {
                    String imagePath = "Gallery183156/gallery_0/" + filePaths[index];
                    return PhotoViewerFragment.newInstance(imagePath, titles[index], captions[index], captionsVisible, photoCache);
                }
            }
            return null;
        }

        @Override
        public final int getCount() {
            // Re-read from resources on every call; refreshFragment and the caption toggle both
            // use it as the upper bound.
            return getResources().getStringArray(R.array.Gallery183156_photo_files).length;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the stored reference so the map no longer returns a destroyed fragment; the
            // map entry itself stays, with a null referent.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position or creates
            // one through getItem; the old reference is cleared and replaced with one to that
            // fragment.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment pageFragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(pageFragment));
            }
            return object;
        }
    }
}
