// Stand-in for yuyh ImageSelector's image loader interface (com.yuyh.library.imgsel.common.ImageLoader):
// the app supplies how the picker draws a local image.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    /** Draws the image file at {@code path} into {@code imageView}. */
    void displayImage(Context context, String path, ImageView imageView);
}
