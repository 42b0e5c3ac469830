// Stand-in for yuyh ImageSelector's image loader interface (com.yuyh.library.imgsel.common.ImageLoader,
// obfuscated as c.c_2): the app supplies how the picker draws a local image.
package com.yuyh.library.imgsel.c;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface c_2 extends Serializable {
    /** displayImage: draws the image file at {@code path} into {@code imageView}. */
    void a(Context context, String path, ImageView imageView);
}
