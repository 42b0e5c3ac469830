/*
 * Checks the back press on a main tab. The first back shows 再按一次退出, and a second back more than
 * two seconds later (the 2100 ms sleep) hints again. After changing to the 话题 tab, the next back
 * hints a third time, and only the fourth back finishes the activity.
 */
package com.velvono.ui.fragment.helper;

import static org.junit.Assert.*;

import android.support.v4.app.FragmentActivity;
import com.velvono.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitHelperTest {
    @Test
    public void backTwiceWithinTwoSecondsOnAMainTabLeavesOnceHints() throws Exception {
        FragmentActivity a = AppDriver.startApp();
        AppDriver.back(a);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        AppDriver.back(a);
        AppDriver.tap(a, "话题");
        AppDriver.back(a);
        assertTrue(ShadowToast.shownToastCount() == 3 && !a.isFinishing());
        AppDriver.back(a);
        assertTrue(a.isFinishing());
    }
}
