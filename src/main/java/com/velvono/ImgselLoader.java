package com.velvono;

import android.content.Context;
import android.widget.ImageView;

import com.velvono.glide.ImageLoader;
import com.yuyh.library.imgsel.c.c_2;

public final class ImgselLoader implements c_2 {
    @Override
    public void a(Context context, String str, ImageView imageView) {
        ImageLoader.load(str, imageView);
    }

    /**
     * Package-private, so only code in com.velvono can create one.
     */
    ImgselLoader() {
    }
}
