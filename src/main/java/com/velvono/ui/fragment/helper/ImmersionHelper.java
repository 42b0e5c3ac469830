/*
 * Lazily wraps ImmersionBar for one activity: attach creates it, applyImmersion configures and
 * initialises it, and destory releases it. Calling applyImmersion or destory before attach skips
 * the bar work.
 */
package com.velvono.ui.fragment.helper;

import android.app.Activity;
import android.view.WindowManager;

import com.gyf.barlibrary.ImmersionBar;
import com.velvono.data.GlobeSetting;
import com.velvono.res.R;

public final class ImmersionHelper {

    private ImmersionBar immersionBar;

    public final void destory() {
        ImmersionBar bar = immersionBar;
        if (bar != null) {
            bar.destroy();
        }
    }

    public final ImmersionHelper attach(Activity activity) {
        // Only the first attach creates the bar; a later attach with another activity keeps the
        // first one.
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(activity);
        }
        return this;
    }

    public final void applyImmersion(boolean isDarkFont, boolean skipTitle) {
        ImmersionBar bar = immersionBar;
        if (bar != null) {
            bar.fitsSystemWindows(false)
                    .statusBarDarkFont(isDarkFont)
                    .transparentStatusBar()
                    .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // When skipTitle is true, no colour is set, so the status bar stays transparent.
            if (!skipTitle) {
                bar.statusBarColor(R.color.colorActionBar);
            }
            bar.init();
        }
        // Night mode is applied on every call, even when no bar is attached.
        GlobeSetting.INSTANCE.getMNightMode().apply();
    }

}
