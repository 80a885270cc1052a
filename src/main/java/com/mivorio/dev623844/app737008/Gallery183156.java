/*
 * An activity that shows a grid of thumbnails for photos bundled as assets. Tapping a thumbnail
 * opens a photo page, and long-pressing one offers to set it as wallpaper or share it. onCreate
 * sizes square thumbnails from the display and attaches PhotoIndexAdapter; its view holders report
 * taps to openPhoto and build a context menu whose item id is the adapter position.
 * onContextItemSelected checks the storage permission and saves pendingPosition so
 * onRequestPermissionsResult can resume. The wallpaper route copies the asset into the public
 * Pictures folder, finds or inserts its media store row and offers an attach-data chooser, falling
 * back to writing the stream directly; wallpaperSetInProgress is shared with
 * WallpaperChangeReceiver to show a success toast.
 */
package com.mivorio.dev623844.app737008;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements PhotoClickListener so each thumbnail view holder can hand its adapter position
 * straight back to openPhoto.
 */
public class Gallery183156 extends MivorioActivity implements PhotoClickListener {

  @Override
  public String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected String getTitleText() {
    return "Photo Index";
  }

  @Override
  protected String getActivityTitle() {
    return getString(R.string.Gallery183156_activity_title);
  }

  @Override
  protected boolean isAdEnabled() {
    return false;
  }

  @Override
  protected boolean shouldShowAds() {
    return adHelper.shouldShow(Gallery183156.this, "none");
  }

  @Override
  protected void setIndexLayout() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public void showAds() {
    super.showAds();
    findViewById(R.id.contentAdLayout);
    ContentAds.update();
  }

  /**
   * Computed once when the class loads and shared by all instances; it gates the context menu
   * listener, the wallpaper menu item and every wallpaper method below.
   */
  private static boolean wallpaperEnabled = !DeviceRestrictions.blocksWallpaper();

  /**
   * Not reassigned anywhere in this class, so the share item is added whenever the context menu is
   * built.
   */
  private static boolean shareEnabled = true;

  protected RecyclerView.LayoutManager layoutManager;
  protected RecyclerView recyclerView;
  /**
   * Created in onCreate only when the layout contains the recycler view.
   */
  PhotoIndexAdapter adapter;

  /**
   * Static, so one helper serves every instance of this activity.
   */
  private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

  // Supplies the thumbnails shown in the photo index.

  public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

    private ImageLoader imageLoader = null;
    /**
     * Positions taken from this array are later used to index Gallery183156_photo_files in
     * getPhotoAssetPath, so the two arrays must keep the same order and the second must be at
     * least as long.
     */
    int photoFilesArrayId = R.array.Gallery183156_photo_index_files;

    String[] photoFiles;
    private PhotoClickListener clickListener;
    private final LayoutInflater inflater;
    Resources resources;
    /**
     * Side length in pixels of the square thumbnails, passed down to each view holder.
     */
    private int thumbnailWidth;

    /**
     * Reads the file list once, so getItemCount and onBindViewHolder work from this snapshot.
     */
    public PhotoIndexAdapter(Context context, int thumbnailWidth, PhotoClickListener clickListener) {
      super();
      this.inflater = LayoutInflater.from(context);
      imageLoader = ImageLoader.getInstance(context);

      // Retrieve the list of photo files.
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoFilesArrayId);
      this.thumbnailWidth = thumbnailWidth;
      this.clickListener = clickListener;
    }

    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

      private PhotoClickListener clickListener;
      /**
       * Stays null if the inflated entry has no thumbnail view; onBindViewHolder then leaves the
       * row empty.
       */
      ImageView thumbnail = null;

      public ThumbnailViewHolder(View itemView, int thumbnailWidth, PhotoClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        itemView.setOnClickListener(this);
        // The context menu listener is registered only when at least one action is available, so a
        // long press never opens a menu that has only a header.
        if (wallpaperEnabled || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }

        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth));
        }
      }

      @Override
      public void onClick(View view) {
        // Without a listener the tap is ignored; getAdapterPosition gives the item's current
        // position, which indexes both photo arrays.
        if (clickListener != null) {
          int position = getAdapterPosition();
          clickListener.openPhoto(position);
        }
      }

      @Override
      public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // The item id carries the photo position and the group id picks the action: Menu.FIRST for
        // wallpaper, Menu.FIRST + 2 for share. For example, long-pressing the third thumbnail adds
        // items with id 2, which onContextItemSelected decodes.
        int position = getAdapterPosition();
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          contextMenu.add(Menu.FIRST, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          contextMenu.add(Menu.FIRST + 2, position, Menu.NONE, R.string.photo_context_menu_share);
        }
      }
    }

    @Override
    public int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // onCreateViewHolder only creates ThumbnailViewHolder, so this cast holds for every holder
      // this adapter binds.
      ThumbnailViewHolder vh = (ThumbnailViewHolder) holder;
      if (vh == null) {
        return;
      }
      if (vh.thumbnail != null) {
        // Same folder as getPhotoAssetPath; for an entry "a.jpg" the path becomes
        // "Gallery183156/gallery_0/a.jpg".
        String assetFolder = "Gallery183156/gallery_0/";
        String path = assetFolder + photoFiles[position];
        ThumbnailLoadTask loadTask = new ThumbnailLoadTask(vh.thumbnail, path);

        // We save the path, which is used for thumbnail loading, as the tag of the ImageView; this is used to
        // verify that an image view's image is still the one we want to load (as otherwise, it
        // will be because the view has been reused for a different item).
        vh.thumbnail.setTag(path);

        // A non-null result is shown at once. When the result is null, the image is left to loadTask,
        // and the path tag set above lets stale loads be recognised.
        BitmapDrawable d = imageLoader.load(path, loadTask);

        if (d != null) {
          vh.thumbnail.setImageDrawable(d);
          // Set the tag to null to mark that the thumbnail is set to an image (as opposed to e.g. the loading drawable).
          vh.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the view to its parent itself.
      View gridElement = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailViewHolder(gridElement, thumbnailWidth, clickListener);
    }
  }
  /**
   * The value -1 means the placement has not been fetched yet; onCreate fills it in once.
   */
  int adPlacement = -1;

  /**
   * Set to 2 before a permission request; onRequestPermissionsResult resumes the wallpaper action
   * on case 2.
   */
  int permissionRequestCode;
  /**
   * Photo position saved while the permission dialog is showing, so the wallpaper can be set once
   * permission arrives.
   */
  private int pendingPosition;
  private int unusedPosition = -1;
  /**
   * Set by setWallpaperFromAssets and cleared either on failure there or by
   * WallpaperChangeReceiver after its success toast.
   */
  private boolean wallpaperSetInProgress = false;
  /**
   * Registered in onCreate and unregistered in onDestroy.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * A value of 1 selects the grid layout with spacing; 0 or any other value selects a vertical
   * list.
   */
  private int layoutType = 1;

  /**
   * Copies the photo at position into a subfolder of the public Pictures directory under a name
   * not yet taken, then asks the media scanner to index it. Returns the file Uri of the copy, or
   * null when the position has no asset path.
   */
  private Uri copyAssetToGallery(int position, boolean isWallpaper) {
    String imageLink = getPhotoAssetPath(position);
    File filePath = null;

    if (imageLink != "") {
      Uri assetUri = Uri.parse(imageLink);

      if (assetUri == null) {
        return null;
      }

      String sourceFilename = assetUri.getLastPathSegment();
      // The extension keeps its dot, so "a.jpg" gives ".jpg".
      String extension = sourceFilename.substring(sourceFilename.lastIndexOf("."));
      String baseName;

      // Wallpaper copies use the base name "wallpaper", so repeated sets produce wallpaper.jpg,
      // wallpaper1.jpg and so on through uniqueFileUri.
      if (isWallpaper) {
        if (sourceFilename == null || "".equals(sourceFilename)) {
          baseName = "wallpaper";
          extension = ".jpg";
        } else {
          baseName = "wallpaper";
          extension = sourceFilename.substring(sourceFilename.lastIndexOf("."));
        }
      } else {
        if (sourceFilename == null || "".equals(sourceFilename)) {
          baseName = "image";
          extension = ".jpg";
        } else {
          baseName = sourceFilename;
        }
      }

      File dir;
      // Both branches point to the same "Graffiti Wallpaper" subfolder of Pictures; the
      // public-directory call exists only from FROYO onward.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Graffiti Wallpaper");
      } else {
        dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Graffiti Wallpaper");
      }
      if (!dir.exists()) {
        // Created on first use so the copy below has a folder to write into.
        dir.mkdirs();
      }
      String fileName = dir.getAbsolutePath();

      if (fileName != null) {
        fileName = uniqueFileUri(fileName, baseName, extension);
      }

      Uri uri = null;

      if (fileName != null) {
        uri = Uri.parse(fileName);
        if (uri != null) {
          filePath = new File(uri.getPath());
        }
      }

      if (filePath != null) {
        AssetFileDescriptor from = null;
        try {
          // openFd works only for assets stored uncompressed in the package; otherwise it throws,
          // which lands in the catch below.
          from = getResources().getAssets().openFd(imageLink);
          Gallery183156.copyStream(from, filePath);
          // Add the photo to the media store so it appears in gallery.
          Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
          sendBroadcast(intent);
        } catch (IOException e) {
          e.printStackTrace();
          // A partial copy must not be registered and offered as the photo.
          filePath.delete();
        }
      }

      return uri;
    }

    return null;
  }

  /**
   * Looks up the media store row whose DATA column equals the file's absolute path and returns its
   * content Uri. If there is none but the file exists, it inserts a row and returns the new Uri;
   * otherwise it returns null. The attach-data intent is given this content Uri rather than the
   * file Uri.
   */
  private static Uri findOrInsertMediaUri(Context context, File file) {
    String filename = file.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
        MediaStore.Images.ImageColumns.DATA + "=? ",
        new String[]{filename}, null);
    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
      // The cursor is closed on both the found and the not-found path before the method returns.
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    if (cursor != null) {
      cursor.close();
    }
    if (file.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, filename);
      return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    return null;
  }

  /**
   * Tries filename + extension, then filename1, filename2 and so on until no file with that name
   * exists. For example, if wallpaper.jpg and wallpaper1.jpg exist, the loop runs twice and
   * returns the path ending in wallpaper2.jpg.
   */
  private static String uniqueFileUri(String base, String filename, String extension) {
    String currentFilename = filename + extension;
    String currentBasename = filename;

    File file = new File(base, currentFilename);

    int nextIdExt = 0;

    while (file.exists()) {
      nextIdExt++;
      currentFilename = currentBasename + Integer.toString(nextIdExt) + extension;
      file = new File(base, currentFilename);
    }

    return "file://" + base + File.separator + currentFilename;
  }

  /**
   * Copies through an 8 KB buffer; any IOException is logged and rethrown so copyAssetToGallery
   * can delete the partial file.
   */
  private static void copyStream(AssetFileDescriptor afd, File dst) throws IOException {
    InputStream in = null;
    OutputStream out = null;

    try {
      in = new BufferedInputStream(afd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(dst));

      // Transfer bytes from in to out
      byte[] buf = new byte[8192];
      int len;
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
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
          // Closing the buffered output flushes its last partly filled buffer; without the close
          // the end of the file would be lost.
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Reloads the whole array on every call; position must be within its bounds, and an empty entry
   * yields "" so callers skip it.
   */
  private String getPhotoAssetPath(int position) {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery183156_photo_files);
    if (!"".equals(photoFiles[position])) {
      String assetFolder = "Gallery183156/gallery_0/";
      return assetFolder + photoFiles[position];
    }
    return "";
  }

  /**
   * Before GINGERBREAD, and only if WallpaperHelper does not prefer a chooser, the asset stream is
   * written directly; otherwise the user picks an app through the attach-data chooser.
   */
  private void setWallpaper(int position) {
    if (wallpaperEnabled) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
        String imageLink = getPhotoAssetPath(position);
        if (imageLink != "") {
          setWallpaperFromAssets(imageLink);
        }
      } else {
        setAsWallpaperIntent(position);
      }
    }
  }

  private void setAsWallpaperIntent(int position) {
    if (wallpaperEnabled) {
      String imageLink = getPhotoAssetPath(position);
      if (imageLink != "") {
        // wallpaperEnabled is true on this path, so the copy is named as a wallpaper.
        Uri uri = copyAssetToGallery(position, wallpaperEnabled);
        Uri reference = findOrInsertMediaUri(this, new File(uri.getPath()));
        if (reference != null) {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(reference, "image/*");
          intent.putExtra("mimeType", "image/*");
          // The grant flags let the chosen app open the media store row this activity passes to
          // it.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          try {
            startActivity(chooser);
            return;
          } catch (ActivityNotFoundException e) {
            if (WallpaperHelper.hasAlternative()) {
              WallpaperHelper.openAlternative(this);
              return;
            }
          }
          try {
            setWallpaperFromAssets(imageLink);
          } catch (NullPointerException ex) {
          }
        }
      }
    }
  }

  /**
   * Raises wallpaperSetInProgress before writing so that the system's wallpaper-changed broadcast
   * produces the success toast. On IOException the flag is cleared and a failure toast shows
   * instead; the asset stream is closed in the finally block.
   */
  private void setWallpaperFromAssets(String imageLink) {
    if (imageLink != "") {
      try {
        wallpaperSetInProgress = true;
        InputStream input = getResources().getAssets().open(imageLink);
        try {
          WallpaperManager.getInstance(this).setStream(input);
        } finally {
          input.close();
        }
      } catch (IOException e) {
        wallpaperSetInProgress = false;
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
      }
    }
  }

  @Override
  public void openPhoto(int position) {
    try {
      // Looked up by name at run time; if the class cannot be loaded, the tap does nothing.
      Class photoPageClass = Class.forName("com.mivorio.dev623844.app737008.Gallery183156_Content");
      Intent intent = new Intent(Gallery183156.this, photoPageClass);
      // If the photo page is already in the back stack, the activities above it are cleared
      // instead of a second copy being stacked.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Pass the position of the page to be displayed to the activity.
      intent.putExtra("index_position", position);

      ActivityLauncher.start(Gallery183156.this, intent);
    } catch (ClassNotFoundException e) {
      // The photo page activity is not part of this build.
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // Photo positions are never negative, so an id of -1 cannot be one of this screen's items and
    // goes to the superclass.
    if (itemId == -1) {
      return super.onContextItemSelected(item);
    }

    switch (item.getGroupId()) {
      case Menu.FIRST:
        // Set the specified photo as wallpaper.
        if (wallpaperEnabled) {
          permissionRequestCode = 2;
          pendingPosition = itemId;
          // The permission is needed because copyAssetToGallery writes into the public Pictures
          // directory.
          if (ContextCompat.checkSelfPermission(Gallery183156.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery183156.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              // Tell the user why this permission is needed, and request it again.
              String rationale = getString(R.string.file_save_permission_request);
              final DialogInterface.OnClickListener allowClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The cancel button shares this listener but does nothing, because only
                    // BUTTON_POSITIVE requests the permission.
                    ActivityCompat.requestPermissions(Gallery183156.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                  }
                }
              };
              new android.support.v7.app.AlertDialog.Builder(Gallery183156.this)
                  .setMessage(rationale)
                  .setPositiveButton(android.R.string.ok, allowClickListener)
                  .setNegativeButton(android.R.string.cancel, allowClickListener)
                  .create().show();
            } else {
              // First time that the WRITE_EXTERNAL_STORAGE permission is needed: ask for permission.
              ActivityCompat.requestPermissions(Gallery183156.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
            // Let onRequestPermissionsResult handle the rest.
          } else {
            setWallpaper(itemId);
          }
          // When wallpaper is disabled this case falls through to the next group, which also
          // consumes the item.
          return true;
        }
      case Menu.FIRST + 1:
        return true;
      case Menu.FIRST + 2:
        Intent shareIntent = null;
        if (shareEnabled) {
          shareIntent = new Intent(Intent.ACTION_SEND);
          // The share stream is a content Uri for the asset path under the app's own provider
          // authority, so nothing is copied to storage; every photo is labelled image/jpeg.
          shareIntent.setType("image/jpeg");
          String imageLink = getPhotoAssetPath(itemId);
          if (imageLink != "") {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app737008.provider.FileAssetProvider/".concat(imageLink)));
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
          } else {
            shareIntent = null;
          }
        }
        if (shareIntent != null) {
          startActivity(shareIntent);
        }
        return true;
    }

    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Register for the particular broadcast based on WALLPAPER_CHANGED
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, filter);

    if (adPlacement == -1) {
      adPlacement = AdPlacement.get(this);
    }

    initializeViews();

    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {

      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();

      // Starts from a third of the smaller screen side. On a 1080x1920 display: min(360, 640) =
      // 360, columns = 3, exact, so the size stays 360. On a 1920x1080 display: 360, 1920 / 360 =
      // 5 rounded up to 6, size 1920 / 6 = 320.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

      columnCount = display.getWidth() / thumbnailSize;

      // Round the column count up when the width is not an exact multiple of the thumbnail size.
      if (columnCount < (double) display.getWidth() / thumbnailSize) {
        columnCount++;
      }

      // Recomputed so the columns fill the full width, apart from any integer remainder.
      thumbnailSize = display.getWidth() / columnCount;

      recyclerView.setHasFixedSize(true);

      // Configure the appropriate layout manager for the recycler view depending on the
      // layout type.
      switch (layoutType) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
      }
      recyclerView.setLayoutManager(layoutManager);

      // Specify an adapter.
      adapter = new PhotoIndexAdapter(this, thumbnailSize, this);
      if (layoutType == 1) {  // Grid view.
        // Spacing is added only in grid mode; the list layout has no decoration.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
      }
      recyclerView.setAdapter(adapter);
    }

    findViewById(R.id.contentAdLayout);
    ContentAds.update();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // An empty result array, as when the request is interrupted, counts as a denial, and a
        // denial drops the pending action silently.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Permission has been granted by the user, and the wallpaper can be set.
          setWallpaper(pendingPosition);
        } else {
          return;
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Shows the success toast only while this activity has a wallpaper write pending, then clears
   * the flag, so wallpaper changes made elsewhere produce no toast.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (wallpaperSetInProgress) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetInProgress = false;
      }
    }
  }
}
