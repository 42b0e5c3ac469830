package com.velvono.ui.fragment.helper;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.velvono.AppDriver;
import com.velvono.common.R;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.comment.CommentFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitHelperTest {
    @Test
    public void backTwiceWithinTwoSecondsOnAMainTabLeavesOnceShowsTheHint() throws Exception {
        FragmentActivity a = AppDriver.startApp();
        AppDriver.back(a);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        AppDriver.back(a);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        AppDriver.tap(a, "话题");
        AppDriver.back(a);
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        AppDriver.back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backClosesTheSendBarThenThePushedScreen() throws Exception {
        FragmentActivity a = AppDriver.startApp();
        AppDriver.tap(a, "话题");
        RoleFragment topics = (RoleFragment) AppDriver.top(a);
        topics.getMRecycleView().scrollToPosition(AppDriver.rows(topics).size() - 1);
        AppDriver.settle();
        AppDriver.tap(a, "闲聊灌水");
        Fragment thread = AppDriver.top(a);
        assertTrue(thread instanceof CommentFragment);
        thread.getView().findViewById(R.id.edit).performClick();
        AppDriver.back(a);
        assertSame(thread, AppDriver.top(a));
        AppDriver.back(a);
        assertSame(topics, AppDriver.top(a));
        assertFalse(a.isFinishing());
    }
}
