/*
 * Starts StandIns and MainActivity, settles, and checks that the shown texts include the tab
 * labels 资讯, 首页 and 话题, and 收藏 from the home page header.
 */
package com.velvono.miniworld;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvono.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnTheHomeTabWithItsThreeTabs() {
        AppDriver.startStandIns();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.settle();
        List<String> texts = AppDriver.texts(activity);
        // texts collects only shown views, so a label on a hidden page would be missing here.
        assertTrue(texts.toString(), texts.contains("资讯") && texts.contains("首页") && texts.contains("话题"));
        // The home tab opens first: its two pages' titles are in its header.
        assertTrue(texts.toString(), texts.contains("首页") && texts.contains("收藏"));
    }
}
