/*
 * Loads one thumbnail on a background thread in two decode passes: bounds first, then a sampled
 * decode sized to the view's layout width. The drawable goes into ImageLoader's cache before
 * onPostExecute decides whether to show it, so a result the view no longer wants still serves
 * later binds.
 */
package com.mivorio.dev623844.app737008;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset at about the thumbnail's size off the main thread and caches it. The image is
 * set only while the view's tag still equals the path, so a view rebound to another photo keeps
 * the newer one.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

  private final ImageView imageView;
  private final String assetPath;
  private final Context context;
  private final int size;

  public ThumbnailLoadTask(ImageView imageView, String assetPath) {
    this.imageView = imageView;
    this.assetPath = assetPath;
    this.context = imageView.getContext().getApplicationContext();
    // A MATCH_PARENT or WRAP_CONTENT width is negative, and missing params give 0; any size of
    // zero or below turns sampling off and decodes at full size.
    this.size = imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
  }

  @Override
  protected BitmapDrawable doInBackground(Void... params) {
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      decode(options);
      options.inJustDecodeBounds = false;
      options.inSampleSize = 1;
      // Doubles while the short side, halved once more, still covers size: 640x480 at size 80 goes
      // to 2, then to 4, and stops because 480/8 = 60 < 80, which decodes 160x120.
      while (size > 0 && Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
        options.inSampleSize *= 2;
      }
      Bitmap bitmap = decode(options);
      if (bitmap == null) {
        return null;
      }
      BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
      ImageLoader.getInstance(context).cache.put(assetPath, drawable);
      return drawable;
    } catch (IOException e) {
      return null;
    }
  }

  private Bitmap decode(BitmapFactory.Options options) throws IOException {
    // Each pass opens its own stream and closes it, even when decoding throws.
    InputStream in = context.getAssets().open(assetPath);
    try {
      return BitmapFactory.decodeStream(in, null, options);
    } finally {
      in.close();
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable drawable) {
    if (drawable != null && assetPath.equals(imageView.getTag())) {
      imageView.setImageDrawable(drawable);
      // Clearing the tag marks this cell's load as done.
      imageView.setTag(null);
    }
  }
}
