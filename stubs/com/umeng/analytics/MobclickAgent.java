// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which is not served.
// It sends nothing: it only counts and logs the session starts and ends it is told about.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static int resumed;
    private static int paused;

    private MobclickAgent() {
    }

    /** A page session starts (an activity resumed). */
    public static synchronized void onResume(Context context) {
        resumed++;
        Log.d(TAG, "session start #" + resumed + " " + context.getClass().getSimpleName());
    }

    /** A page session ends (an activity paused). */
    public static synchronized void onPause(Context context) {
        paused++;
        Log.d(TAG, "session end #" + paused + " " + context.getClass().getSimpleName());
    }
}
