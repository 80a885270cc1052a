package com.mivorio.dev623844.app737008;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(f_2 builder) {
        // Prefers ARGB_8888: 4 bytes per pixel, so 1000x1000 takes 4 MB.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }

}
