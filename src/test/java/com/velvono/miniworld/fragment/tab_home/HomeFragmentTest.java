/*
 * Drives the running app under Robolectric to check the home tab. It checks the exact order of the
 * rows and that tiles, topics, game rows and lookup blocks open their screens. It checks that
 * feed, video and carousel pages can be favourited and that the favourites list survives a new
 * activity, and how pull-to-refresh, load-more and VIP mode change the rows. Rows are read through
 * AppDriver.rows and collapsed by shape into one string, so a single assertEquals covers a whole
 * list. Every tap first scrolls its row into view and settles, so layout has caught up before the
 * next step.
 */
package com.velvono.miniworld.fragment.tab_home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.support.v4.app.*;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.*;
import android.widget.TextView;

import com.velvono.AppDriver;
import com.velvono.ad.base.AdMgr;
import com.velvono.data.info.GameItemInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.miniworld.MainActivity;
import com.velvono.miniworld.R;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.comment.MinidouFragment;
import com.velvono.ui.fragment.game.GameListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** G game, F feed, V video, L carousel, [name] other; no ads. */
    private static String shape(Fragment list) throws Exception {
        // Appends one letter per known row type, or the bracketed name for others; for example
        // GAME_ITEM, GAME_ITEM, SELF_1 gives "GGF". Types starting with FACE append an empty
        // string, so they never shift the expected strings.
        var s = new StringBuilder();
        for (IRole r : AppDriver.rows(list)) {
            String t = r.getType().name();
            s.append(t.startsWith("FACE") ? "" : t.equals("GAME_ITEM") ? "G" : t.equals("SELF_1") ? "F"
                    : t.equals("VIDEO") ? "V" : t.equals("LOOP_NEWS") ? "L" : "[" + r.getName() + "]");
        }
        return s.toString();
    }

    private static List<IRole> rows(Fragment list, IRole.TYPE type) throws Exception {
        // Keeps AppDriver.rows order, so index 0 is the topmost row of that type.
        return AppDriver.rows(list).stream().filter(r -> r.getType() == type).toList();
    }

    /** Scrolls the named row into view, taps it. */
    private static void tapRow(FragmentActivity a, Fragment list, String name) throws Exception {
        // Uses the first row whose name matches exactly; an absent name gives index -1.
        scrollTo(list, AppDriver.rows(list).stream().map(IRole::getName).toList().indexOf(name));
        AppDriver.tap(a, name);
    }

    private static void scrollTo(Fragment list, int position) {
        ((RoleFragment) list).mRecycleView.scrollToPosition(position);
        AppDriver.settle();
    }

    private static String content(FragmentActivity a) {
        // Only pages whose layout has R.id.fav_content can be read this way; on others the lookup
        // is null and the call fails.
        return ((TextView) AppDriver.top(a).getView().findViewById(R.id.fav_content)).getText().toString();
    }

    private static String des(IRole row) {
        // Renders the row's "des" HTML to plain text, so it compares with what a TextView shows
        // rather than with the markup. Only GameItemInfo rows carry this JSON.
        return Html.fromHtml(((GameItemInfo) row).getMJSONObject().getString("des")).toString();
    }

    /**
     * The expected string fixes the whole layout: the carousel, the tile and topic rows, two
     * seven-game blocks each closed by a 速查 row, eight feed rows and twelve videos. The games are
     * split at index 7 so that each block is checked for repeats on its own.
     */
    @Test
    public void homeRowsInOrderWithSevenDistinctPicksPerBlock() throws Exception {
        var home = AppDriver.top(AppDriver.startApp());
        assertEquals("L[实用功能][种子|存档|电路][一起玩吧? 缘 妙不可言][加了个油][热门][版本更新][建筑灵感][活动公告]"
                + "[合成]GGGGGGG[速查][图鉴]GGGGGGG[速查][新手必看]FFFFFFFF[热门视频]VVVVVVVVVVVV", shape(home));
        var games = rows(home, IRole.TYPE.GAME_ITEM);
        assertEquals(7, games.subList(0, 7).stream().map(IRole::getName).distinct().count());
        assertEquals(7, games.subList(7, 14).stream().map(IRole::getName).distinct().count());
    }

    @Test
    public void tilesTopicsAndLookupsOpenTheirScreens() throws Exception {
        var a = AppDriver.startApp();
        var home = AppDriver.top(a);
        tapRow(a, home, "种子|存档|电路");
        assertTrue(AppDriver.texts(a).contains("有趣存档"));
        AppDriver.back(a);
        tapRow(a, home, "一起玩吧? 缘 妙不可言");
        AppDriver.back(a); // the publish form over it
        assertTrue(AppDriver.top(a) instanceof MinidouFragment);
        AppDriver.back(a);
        tapRow(a, home, "加了个油");
        assertSame(home, AppDriver.top(a));

        tapRow(a, home, "版本更新");
        assertTrue(AppDriver.texts(a).containsAll(List.of("版本更新", "资讯", "评论")));
        AppDriver.back(a);

        var game = rows(home, IRole.TYPE.GAME_ITEM).get(3);
        tapRow(a, home, game.getName());
        assertTrue(AppDriver.texts(a).containsAll(List.of("介绍", des(game))));
        AppDriver.back(a);

        // Several MORE rows share the 速查 label, so each one is scrolled to by its own index, and
        // its getContent text names the list it opens.
        for (IRole lookup : rows(home, IRole.TYPE.MORE)) {
            scrollTo(home, AppDriver.rows(home).indexOf(lookup));
            AppDriver.tap(a, "速查");
            var list = AppDriver.top(a);
            assertTrue(list instanceof GameListFragment && AppDriver.texts(a).contains(lookup.getContent()));
            var items = rows(list, IRole.TYPE.GAME_ITEM);
            assertEquals(8, items.size()); // all of the reader
            // The first item tells the two lists apart: 工匠台 for the 合成 lookup, 野人 for the other.
            assertEquals("合成".equals(lookup.getContent()) ? "工匠台" : "野人", items.get(0).getName());
            // Index 7 is the last of the eight items, so the tap reaches the bottom of the list.
            tapRow(a, list, items.get(7).getName());
            assertTrue(AppDriver.texts(a).contains(des(items.get(7))));
            AppDriver.back(a);
            // One back closes the item page and the other closes the lookup list.
            AppDriver.back(a);
        }
        assertSame(home, AppDriver.top(a));
    }

    @Test
    public void pagesOpenAndFavouritesListNewestFirstAcrossARestart() throws Exception {
        var a = AppDriver.startApp();
        var home = AppDriver.top(a);
        IRole feed = rows(home, IRole.TYPE.SELF_1).get(0), video = rows(home, IRole.TYPE.VIDEO).get(0);
        tapRow(a, home, feed.getName());
        assertEquals(des(feed), content(a));
        AppDriver.tap(a, "收藏");
        AppDriver.back(a);
        tapRow(a, home, video.getName());
        assertTrue(AppDriver.texts(a).contains("视频地址：http://v.ixigua.com/video/mv1.mp4"));
        AppDriver.tap(a, "收藏");
        AppDriver.back(a);

        // The carousel turns by itself; page 1 is an article read with the MINI parser settings.
        scrollTo(home, 0);
        var loop = (ViewPager) ((ViewGroup) home.getView().findViewById(R.id.loop_news)).getChildAt(0);
        // Three idle seconds on the main looper give exactly one automatic turn, from item 0 to
        // item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, loop.getCurrentItem());
        // Jumps back to item 0 without animation, so the page on screen is known.
        loop.setCurrentItem(0, false);
        AppDriver.settle();
        // ViewPager keeps neighbouring pages as children. The shown page is the child whose left
        // edge equals the pager's scroll offset, and only that page's image is clicked.
        for (int i = 0; i < loop.getChildCount(); i++) {
            if (loop.getChildAt(i).getLeft() == loop.getScrollX()) loop.getChildAt(i).findViewById(R.id.image).performClick();
        }
        AppDriver.settle();
        String text = content(a);
        assertTrue(text.startsWith("迷你世界冬季版本更新公告") && !text.contains("广告") && !text.contains("专题"));
        AppDriver.tap(a, "收藏");
        AppDriver.back(a);

        AppDriver.tap(a, "收藏");
        var fav = AppDriver.top(a);
        String loopNews = "[迷你世界新版本上线: 全新地形与生物]";
        // The list is newest first: carousel article, then video, then feed entry. Only the video
        // keeps its V letter; the other two show up as bracketed names.
        assertEquals(loopNews + "V[" + feed.getName() + "]", shape(fav));
        tapRow(a, fav, video.getName());
        AppDriver.tap(a, "取消收藏");
        AppDriver.back(a);

        // A second MainActivity must still list the two kept entries in the same order, without
        // the video.
        var b = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.settle();
        AppDriver.tap(b, "收藏");
        assertEquals(loopNews + "[" + feed.getName() + "]", shape(AppDriver.top(b)));
    }

    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        // Action 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP, all at x 9. The y values
        // run 9, 39, 400, 400: a downward drag of 391 pixels.
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? 0 : i == 3 ? 1 : 2, 9, i < 2 ? 9 + 30 * i : 400, 0));
        AppDriver.settle();
    }

    @Test
    public void pullRefreshReloadsLoadMoreAppendsVipLeavesFeedAndVideosOut() throws Exception {
        var home = (RoleFragment) AppDriver.top(AppDriver.startApp());
        var first = AppDriver.rows(home).get(0);
        pull(home.mRefreshView);
        // A refresh replaces the row objects, so the first row is a different instance.
        assertNotSame(first, AppDriver.rows(home).get(0));
        String page0 = shape(home);
        assertTrue(page0.endsWith("[热门视频]VVVVVVVVVVVV"));
        assertEquals("方块旅人番外：幕后花絮", rows(home, IRole.TYPE.VIDEO).get(0).getName());
        scrollTo(home, AppDriver.rows(home).size() - 1);
        // Scrolling to the last row triggers one load-more, which appends exactly one video row.
        assertEquals(page0 + "V", shape(home));
        assertEquals("方块旅人第十二集", rows(home, IRole.TYPE.VIDEO).get(12).getName());

        // AdMgr.INSTANCE is shared by every test in the process, hence the reset in finally.
        AdMgr.INSTANCE.setVip(true);
        try {
            scrollTo(home, 0);
            pull(home.mRefreshView);
            // With VIP on, the refreshed list ends at the second game block's lookup, and the feed
            // and video sections are gone.
            assertTrue(shape(home).endsWith("GGGGGGG[速查]"));
        } finally {
            AdMgr.INSTANCE.setVip(false);
        }
    }
}
