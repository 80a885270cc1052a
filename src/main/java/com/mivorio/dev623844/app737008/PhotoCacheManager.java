/*
 * Shows full photos from the app's assets through one Glide RequestManager bound to the
 * application context, so loads are not tied to any one activity's lifecycle. The size cap is read
 * from TextureLimits on each call, so a changed limit affects only later loads.
 */
package com.mivorio.dev623844.app737008;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Loads the full photos through Glide, which caches them and applies GlideConfiguration. A photo
 * is scaled down until it fits within TextureLimits.
 */
public final class PhotoCacheManager {

    private static PhotoCacheManager instance;
    private final RequestManager glide;

    private PhotoCacheManager(Context context) {
        glide = Glide.with(context);
    }

    public static synchronized PhotoCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public void showPhoto(String assetPath, ImageView imageView) {
        // atMost scales down by powers of two until the photo fits the override, and dontTransform
        // stops any further scaling: 640x480 within 300x300 ends at 160x120.
        glide.load(Uri.parse("file:///android_asset/" + assetPath))
                .asBitmap()
                .atMost()
                .override(TextureLimits.maxBitmapWidth, TextureLimits.maxBitmapHeight)
                .dontTransform()
                .into(imageView);
    }
}
