// Stand-in for yuyh ImageSelector's entry point (com.yuyh.library.imgsel.ISNav):
// holds the image loader and opens the picker.
package com.yuyh.library.imgsel;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.ui.ISListActivity;

public final class ISNav {

    private static final ISNav INSTANCE = new ISNav();

    private volatile ImageLoader loader;

    private ISNav() {
    }

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /** The loader the picker draws its images with. */
    public void init(ImageLoader imageLoader) {
        loader = imageLoader;
    }

    /** The loader set by {@link #init(ImageLoader)}, or null. */
    public ImageLoader getLoader() {
        return loader;
    }

    /**
     * Opens {@link ISListActivity} for {@code fragment}; the pick comes back to its onActivityResult
     * with RESULT_OK and the extra "result", an ArrayList of file paths.
     */
    public void toListActivity(Fragment fragment, int requestCode) {
        if (fragment.getContext() == null) {
            return;
        }
        fragment.startActivityForResult(new Intent(fragment.getContext(), ISListActivity.class), requestCode);
    }
}
