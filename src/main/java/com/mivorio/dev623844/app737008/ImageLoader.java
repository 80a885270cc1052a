/*
 * One process-wide LruCache of thumbnails, measured in kilobytes so that sizeOf and the capacity
 * share a unit. ThumbnailLoadTask fills it in the background, and load reads it.
 */
package com.mivorio.dev623844.app737008;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Keeps the index's thumbnails in memory, an eighth of the heap at most.
 */
public final class ImageLoader {

  private static ImageLoader instance;

  /**
   * A 64 MB heap gives a capacity of 8192 KB; a 160x120 ARGB_8888 bitmap counts as 75 KB.
   */
  final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
    @Override
    protected int sizeOf(String key, BitmapDrawable value) {
      return value.getBitmap().getByteCount() / 1024;
    }
  };

  public static synchronized ImageLoader getInstance(Context context) {
    if (instance == null) {
      instance = new ImageLoader();
    }
    return instance;
  }

  /**
   * Returns the cached thumbnail of assetPath, or null after starting task to load it.
   */
  public BitmapDrawable load(String assetPath, ThumbnailLoadTask task) {
    BitmapDrawable drawable = cache.get(assetPath);
    if (drawable == null) {
      // Each call needs a new task, since an AsyncTask executes only once.
      task.execute();
    }
    return drawable;
  }
}
