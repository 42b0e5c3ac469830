package com.velvono;

import android.content.Context;
import android.widget.ImageView;

import com.velvono.glide.ImageLoader;

public final class ImgselLoader implements com.yuyh.library.imgsel.common.ImageLoader {
    @Override
    public void displayImage(Context context, String str, ImageView imageView) {
        ImageLoader.load(str, imageView);
    }

    /**
     * Package-private, so only code in com.velvono can create one.
     */
    ImgselLoader() {
    }
}
