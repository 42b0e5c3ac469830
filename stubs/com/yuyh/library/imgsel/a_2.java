// Stand-in for yuyh ImageSelector's entry point (com.yuyh.library.imgsel.ISNav, obfuscated as a_2):
// holds the image loader and opens the picker.
package com.yuyh.library.imgsel;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yuyh.library.imgsel.c.c_2;
import com.yuyh.library.imgsel.ui.ISListActivity;

public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private volatile c_2 loader;

    private a_2() {
    }

    /** getInstance(). */
    public static a_2 pz() {
        return INSTANCE;
    }

    /** init(loader): the loader the picker draws its images with. */
    public void a(c_2 imageLoader) {
        loader = imageLoader;
    }

    /** The loader set by {@link #a(c_2)}, or null. */
    public c_2 getLoader() {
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
