/*
 * Runs at process start to store the application as a static context, run the app's shared
 * initialisers, set up the fragment library and image selector, and register an activity lifecycle
 * helper. The static fields are reached through the Companion singleton.
 */
package com.velvono;

import android.app.Application;
import android.content.Context;

import com.velvono.share.AppInitializer;
import com.velvono.data.GlobeSetting;
import com.velvono.data.Res;

import com.c.a.ActivityLifecycleHelper;
import com.yuyh.library.imgsel.ISNav;

import me.yokeyword.fragmentation.Fragmentation;

public final class MandiApp extends Application {

    @Override public void onCreate() {
        super.onCreate();
        // The context is stored before the initialisers run, so any of them that reads
        // Companion.getContext() gets this application rather than null.
        Companion.setContext(this);
        AppInitializer.INSTANCE.init();
        Res.INSTANCE.init(this);
        GlobeSetting.INSTANCE.init(this);

        Fragmentation.builder().stackViewMode(Fragmentation.BUBBLE).debug(false).install();
        // The image selector loads its pictures through ImgselLoader.
        ISNav.getInstance().init(new ImgselLoader());

        Companion.setHelper(new ActivityLifecycleHelper());
        registerActivityLifecycleCallbacks(Companion.getHelper());
    }



    public static Context context;

    public static ActivityLifecycleHelper helper;

    public static final class Companion {
        private Companion() {}

        public final void setHelper(ActivityLifecycleHelper helper) {
            MandiApp.helper = helper;
        }

        public final void setContext(Context context) {
            MandiApp.context = context;
        }

        public final Context getContext() {
            return MandiApp.context;
        }

        public final ActivityLifecycleHelper getHelper() {
            return MandiApp.helper;
        }
    }

    public static final Companion Companion = new Companion();
}
