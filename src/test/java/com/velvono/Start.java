/*
 * Runs as a JUnit test: it starts StandIns and MainActivity, prints the shown texts, then taps
 * each text listed in the start.taps system property. After each tap it prints the screen and
 * writes target/start-N.png, and at the end it writes target/start.png.
 */
package com.velvono;

import android.app.Activity;

import com.velvono.miniworld.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start command: launches MandiApp and MainActivity under Robolectric with the
 * stand-in servers running on this machine, prints the texts on screen and writes
 * target/start.png (drawn when run with -Drobolectric.graphicsMode=NATIVE). -Dstart.taps="a,b" taps
 * those texts in turn, printing the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
public class Start {
    @Test
    public void start() throws Exception {
        AppDriver.startStandIns();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.settle();
        print("start", activity);
        // With no property set, the split yields one empty string, which the isEmpty check skips,
        // so no taps run.
        String taps = System.getProperty("start.taps", "");
        int n = 0;
        for (String text : taps.split(",")) {
            if (!text.isEmpty()) {
                AppDriver.tap(activity, text);
                print("after tapping " + text, activity);
                // n counts only real taps: "a,,b" writes start-1.png after a and start-2.png after
                // b.
                AppDriver.screenshot(activity, "target/start-" + (++n) + ".png");
            }
        }
        AppDriver.screenshot(activity, "target/start.png");
        System.out.println("screenshot: target/start.png");
    }

    private static void print(String title, Activity activity) {
        // Texts are joined in the depth-first order that AppDriver.texts returns.
        System.out.println("=== screen " + title + ": " + String.join(" | ", AppDriver.texts(activity)));
    }
}
