/*
 * LinearLayout that, on its first hardware-accelerated draw, records the canvas's maximum bitmap
 * width and height in TextureLimits' static fields, then stops drawing itself. Both constructors
 * turn drawing on, since a LinearLayout otherwise skips onDraw.
 */
package com.mivorio.dev623844.app737008;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Software canvases, and devices below API 14, leave drawing enabled, so the check runs
        // again on each draw until an accelerated one arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
            // the limits only need to be read on the first accelerated draw
            setWillNotDraw(true);
        }
    }
}
