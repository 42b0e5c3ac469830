/*
 * Opens PicturesFragment over the home page through FragmentNavigator, first with three URLs, one
 * name and start index 1, then with a single URL. The caption counts pages from 1 over the total,
 * so it reads 2/3 at index 1. After the pager moves to page 0, the caption carries that page's
 * name 甲 before 1/3. Clicking the single page closes the pictures and leaves the very same home
 * fragment on top.
 */
package com.velvono.ui.fragment.picture;

import static org.junit.Assert.*;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.velvono.AppDriver;
import com.velvono.miniworld.R;
import com.velvono.ui.fragment.helper.FragmentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PicturesFragmentTest {
    private static ViewPager show(FragmentActivity a, PicturesFragment pictures) {
        FragmentNavigator.INSTANCE.startFragment(pictures);
        AppDriver.settle();
        // The pager is looked up on whatever fragment is on top after settling, which is the one
        // just started.
        return AppDriver.top(a).getView().findViewById(R.id.pictures_pager);
    }

    @Test
    public void picturesSwipeFromTheGivenIndexAndATapCloses() {
        FragmentActivity a = AppDriver.startApp();
        var home = AppDriver.top(a);
        String img = "http://p3.pstatp.com/large/n";
        var urls = new ArrayList<>(List.of(img + "1.png", img + "2.png", img + "3.png"));
        var pager = show(a, PicturesFragment.Companion.newInstance(urls, new ArrayList<>(List.of("甲")), 1));
        assertTrue(AppDriver.texts(a).contains("2/3"));
        pager.setCurrentItem(0);
        AppDriver.settle();
        assertTrue(AppDriver.texts(a).contains("甲  1/3"));
        AppDriver.back(a);
        pager = show(a, PicturesFragment.Companion.newInstance(img + "2.png"));
        assertTrue(AppDriver.texts(a).contains("1/1"));
        pager.getChildAt(0).performClick();
        AppDriver.settle();
        assertSame(home, AppDriver.top(a));
    }
}
