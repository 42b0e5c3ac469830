// Stand-in for ImmersionBar (com.gyf.barlibrary, gyf-dev's ImmersionBar 2.3.x): collects status-bar
// settings for an activity and applies them to its window on init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public final class ImmersionBar {

    private Activity activity;
    private boolean fitsSystemWindows;
    private boolean darkFont;
    private int statusBarColor = Color.BLACK;
    private boolean keyboardEnabled;
    private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /** A bar for {@code activity}'s window. */
    public static ImmersionBar with(Activity activity) {
        // Makes a new bar on every call, whereas ImmersionBar keeps one bar per activity and hands
        // it back until destroy().
        return new ImmersionBar(activity);
    }

    /** Whether the content view keeps clear of the status bar (applied to the content's root view). */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** Dark status-bar icons and text (API 23 and up). */
    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** A transparent status bar the content is drawn under. */
    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** With {@code enable}, sets the window's soft-input mode to {@code mode} on init(). */
    public ImmersionBar keyboardEnable(boolean enable, int mode) {
        keyboardEnabled = enable;
        keyboardMode = mode;
        return this;
    }

    /** The status-bar colour, from a colour resource. */
    public ImmersionBar statusBarColor(int colorRes) {
        if (activity != null) {
            statusBarColor = ContextCompat.getColor(activity, colorRes);
        }
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Sets the colour with no API-level check, unlike ImmersionBar, which falls back to a
        // translucent status bar with a coloured view before Lollipop.
        window.setStatusBarColor(statusBarColor);
        if (keyboardEnabled) {
            window.setSoftInputMode(keyboardMode);
        }
        final View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (statusBarColor == Color.TRANSPARENT) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
        if (!applyFitsSystemWindows()) {
            // init() may run before setContentView: apply once the content is there.
            decor.post(new Runnable() {
                @Override
                public void run() {
                    applyFitsSystemWindows();
                }
            });
        }
    }

    private boolean applyFitsSystemWindows() {
        if (activity == null) {
            return true;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return false;
        }
        content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        return true;
    }

    /** Releases the activity; later calls do nothing. */
    public void destroy() {
        activity = null;
    }
}
