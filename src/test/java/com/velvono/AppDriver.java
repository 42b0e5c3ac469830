/*
 * Static helpers that tests use to drive MainActivity under Robolectric. startApp calls
 * StandIns.start and then builds and sets up the activity. Every helper that changes the screen
 * (startApp, back, tap) ends in settle, which alternates idling the main looper with short sleeps
 * so results posted from other threads get run. top walks the fragment tree to find what is shown,
 * and rows reads a RoleFragment adapter's list through reflection. texts, find and tap walk the
 * shown view tree depth first, starting from the decor view.
 */
package com.velvono;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvono.data.info.base.IRole;
import com.velvono.miniworld.MainActivity;
import com.velvono.standin.StandIns;
import com.velvono.ui.base.RoleFragment;

import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a user would under Robolectric: settles the main looper while background work
 * runs, reads the texts on screen, taps a text and writes screenshots.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts the stand-in servers on this machine and points the app at them. */
    public static void startStandIns() {
        StandIns.start();
    }

    /** Starts the stand-ins, then the app with its launcher activity, as a user would. */
    public static FragmentActivity startApp() {
        startStandIns();
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** The screen the user sees: the deepest shown fragment. */
    public static Fragment top(FragmentActivity activity) {
        // top stays null until a shown fragment is found, so an activity with no shown fragment
        // returns null.
        Fragment top = null;
        List<Fragment> level = activity.getSupportFragmentManager().getFragments();
        while (true) {
            Fragment shown = null;
            for (Fragment f : level) {
                // A fragment counts only if it is added, not hidden, has its user-visible hint set
                // and has a view that isShown, which also needs every ancestor to be visible. When
                // several fragments on one level pass, the last one in the manager's list wins.
                if (f.isAdded() && !f.isHidden() && f.getUserVisibleHint() && f.getView() != null && f.getView().isShown()) {
                    shown = f;
                }
            }
            if (shown == null) {
                return top;
            }
            top = shown;
            // Descending into the child fragments means a page nested inside a tab fragment is
            // returned rather than the tab.
            level = shown.getChildFragmentManager().getFragments();
        }
    }

    /** The rows of a role list, all of them, not only those laid out on screen. */
    @SuppressWarnings("unchecked")
    public static List<IRole> rows(Fragment list) throws Exception {
        // Reads the adapter's own field named datas, which holds every row, while the RecyclerView
        // has views only for rows that are laid out. getDeclaredField looks only in the adapter's
        // runtime class, and the cast throws for any fragment that is not a RoleFragment.
        java.lang.reflect.Field datas = ((RoleFragment) list).mAdapter.getClass().getDeclaredField("datas");
        datas.setAccessible(true);
        // Field.get returns the adapter's list object itself, so later changes to it show through.
        return (List<IRole>) datas.get(((RoleFragment) list).mAdapter);
    }

    /** Presses back and settles. */
    public static void back(FragmentActivity activity) {
        activity.onBackPressed();
        settle();
    }

    /** Runs the main looper until the background tasks it waits for have posted their results. */
    public static void settle() {
        // 30 rounds of idling plus a 50 ms sleep give background work about 1.5 seconds to post
        // its results. There is no early exit, so every call takes at least that long.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends settling at once, and anything still posted is not run.
                return;
            }
        }
        // A last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not shown is skipped together with its whole subtree, so texts under
        // hidden pages or GONE views are never collected.
        if (!v.isShown()) {
            return;
        }
        // Empty texts are left out; Buttons and EditTexts count too, since they are TextViews.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The first shown view whose text equals the given text, or null. */
    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // contentEquals compares characters, so styled text matches its plain content.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Children are searched depth first in index order, so a match deep inside an
                // earlier child wins over one in a later child.
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text (or its nearest clickable parent) and settles. */
    public static void tap(Activity activity, String text) {
        View v = find(activity, text);
        if (v == null) {
            // The error lists every shown text, so the failure shows what was on screen instead.
            throw new AssertionError("no view shows \"" + text + "\" in " + texts(activity));
        }
        // The text view itself is often not clickable while its row or tab is, so the loop climbs
        // to the nearest clickable ancestor. If no ancestor is clickable, the click goes to the
        // topmost View reached.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String file) throws Exception {
        View v = activity.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1×1, because createBitmap throws on a zero width or
        // height when the decor view has not been laid out.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
