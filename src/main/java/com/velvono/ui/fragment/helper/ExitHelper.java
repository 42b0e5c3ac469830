/*
 * Needs two back presses within two seconds to exit: the first shows a hint, the second finishes
 * the activity.
 */
package com.velvono.ui.fragment.helper;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.velvono.res.R;
import com.velvono.ui.AppState;

public final class ExitHelper {

    private long lastBackTime;
    private final long exitIntervalMs = 2000L;

    public final void handleExit(FragmentActivity activity) {
        // For example, a press at 5000 ms records the time and shows the toast. A press at 6500 ms
        // (1500 < 2000) exits, while one at 7500 ms shows the toast again.
        if (System.currentTimeMillis() - lastBackTime < exitIntervalMs) {
            AppState.exitState.set(true);
            activity.finish();
        } else {
            lastBackTime = System.currentTimeMillis();
            Toast.makeText(activity, R.string.hint_exit_app, Toast.LENGTH_SHORT).show();
        }
    }

}
