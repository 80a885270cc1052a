/*
 * Mutable static limits, read by each PhotoCacheManager load, so a write affects every later load.
 */
package com.mivorio.dev623844.app737008;

/**
 * The largest bitmap the display's canvas takes, written by MaxTextureSizeLinearLayout. Starts at
 * 2048, which every hardware-accelerated canvas supports.
 */
public final class TextureLimits {
    static int maxBitmapWidth = 2048;
    static int maxBitmapHeight = 2048;
}
