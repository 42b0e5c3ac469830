package com.velvono;

import android.app.Application;
import android.content.Context;

import com.velvono.share.AppInitializer;
import com.velvono.data.GlobeSetting;
import com.velvono.data.Res;

import me.yokeyword.fragmentation.b_2;

public final class MandiApp extends Application {

    @Override public void onCreate() {
        super.onCreate();
        // Stored before the initializers run, so anything reading Companion.getContext during them
        // sees it.
        Companion.setContext(this);
        AppInitializer.INSTANCE.init();
        Res.INSTANCE.init(this);
        GlobeSetting.INSTANCE.init(this);

        b_2.re().bE(2).aq(false).rf();
        com.yuyh.library.imgsel.a_2.pz().a(new ImgselLoader());

        Companion.setHelper(new com.c.a.a_2());
        // Registered in Application.onCreate, before any activity exists, so it sees every
        // activity's lifecycle.
        registerActivityLifecycleCallbacks(Companion.getHelper());
    }



    public static Context context;

    public static com.c.a.a_2 helper;

    /**
     * Accessors over the static fields; they hold values for the whole process.
     */
    public static final class Companion {
        private Companion() {}

        public final void setHelper(com.c.a.a_2 helper) {
            MandiApp.helper = helper;
        }

        public final void setContext(Context context) {
            MandiApp.context = context;
        }

        public final Context getContext() {
            Context context = MandiApp.context;
            return context;
        }

        public final com.c.a.a_2 getHelper() {
            com.c.a.a_2 helper = MandiApp.helper;
            return helper;
        }
    }

    public static final Companion Companion = new Companion();
}
