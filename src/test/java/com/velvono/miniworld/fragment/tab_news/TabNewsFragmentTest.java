/*
 * Opens the news tab and checks its pages. The home list must hold its fixed rows; article, video
 * and picture rows must open favouritable pages; the video list must hold only video and ad rows;
 * and each channel must show titles matching its name. moreAppends serves both lists: it calls
 * onLoadMore directly and watches the adapter to prove that rows are only appended. Topic tiles
 * must open the question, strategy and pager screens, and the pager's comment tab must carry an
 * empty topic key.
 */
package com.velvono.miniworld.fragment.tab_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.velvono.AppDriver;
import com.velvono.data.info.base.IRole;
import com.velvono.miniworld.fragment.tab_home.NewsHomeFragment;
import com.velvono.ui.FavAbleFragment;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.comment.CommentFragment;
import com.velvono.ui.fragment.comment.MiniNewsFragment;
import com.velvono.ui.fragment.news.NewsFragment;
import com.velvono.ui.fragment.news.TouTiaoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabNewsFragmentTest {
    /**
     * Counting 最新 once after load-more shows that the second page does not repeat that row.
     */
    @Test
    public void eachPageShowsItsRowsAndLoadsMore() throws Exception {
        FragmentActivity a = AppDriver.startApp();
        AppDriver.tap(a, "资讯");
        RoleFragment home = (RoleFragment) AppDriver.top(a);
        assertTrue(home instanceof NewsHomeFragment);
        List<String> names = names(home);
        assertTrue(names.toString(), names.containsAll(List.of("热门", "玩家问答", "新手攻略", "电路教程", "生物图鉴", "最新", "迷你世界冬季版本今日上线")));
        moreAppends(home);
        assertEquals(1, Collections.frequency(names(home), "最新"));
        // Article, video and picture rows open their pages.
        for (String row : new String[]{"迷你世界十大神级地图推荐", "迷你世界：用电路做一台计算器", "迷你世界玩家搭建故宫一比一复刻"}) {
            tapRow(a, row);
            assertTrue(AppDriver.top(a) instanceof FavAbleFragment);
            assertTrue(AppDriver.texts(a).contains(row));
            AppDriver.back(a);
        }
        AppDriver.tap(a, "推荐视频");
        RoleFragment videos = (RoleFragment) AppDriver.top(a);
        assertTrue(videos instanceof MiniNewsFragment);
        // Every row of the video list must be a video or a native ad.
        for (IRole r : AppDriver.rows(videos)) {
            assertTrue(r.getType() == IRole.TYPE.VIDEO || r.getType() == IRole.TYPE.FACE_BOOK_NATIVE);
        }
        moreAppends(videos);
        // Each channel tab must show at least one title that contains its own name.
        for (String word : new String[]{"动图", "搞笑"}) {
            AppDriver.tap(a, word);
            RoleFragment channel = (RoleFragment) AppDriver.top(a);
            assertTrue(channel instanceof TouTiaoFragment);
            assertTrue(names(channel).toString(), names(channel).stream().anyMatch(n -> n.contains(word)));
        }
    }

    @Test
    public void topicTilesOpenQaStrategyOrTopicPager() throws Exception {
        FragmentActivity a = AppDriver.startApp();
        AppDriver.tap(a, "资讯");
        tapRow(a, "玩家问答");
        assertTrue(AppDriver.top(a) instanceof MiniNewsFragment);
        assertTrue(names((RoleFragment) AppDriver.top(a)).contains("迷你世界怎么驯服坐骑？"));
        AppDriver.back(a);
        tapRow(a, "新手攻略");
        assertTrue(names((RoleFragment) AppDriver.top(a)).contains("新手建房的五个小心得"));
        AppDriver.back(a);
        tapRow(a, "电路教程");
        assertTrue(AppDriver.top(a) instanceof NewsFragment);
        List<String> texts = AppDriver.texts(a);
        // The pager's first three texts must be its title and its two tabs, in that order.
        assertEquals(texts.toString(), List.of("电路教程", "资讯", "评论"), texts.subList(0, 3));
        assertTrue(names((RoleFragment) AppDriver.top(a)).size() > 3);
        AppDriver.tap(a, "评论");
        assertTrue(AppDriver.top(a) instanceof CommentFragment);
        // The pager passes no topic address; the title is not taken for one.
        assertEquals("", ((CommentFragment) AppDriver.top(a)).getTopicSource().getSourceKey());
    }

    /**
     * Fails unless load-more adds rows after the old ones, keeps the old names in order, and
     * reports the growth as exactly one insert starting at the old row count. For example, 20 rows
     * plus 10 must be reported as "inserted 20+10"; any changed event or a second insert fails the
     * last assertEquals.
     */
    private static void moreAppends(RoleFragment list) throws Exception {
        List<String> first = names(list);
        int rows = AppDriver.rows(list).size();
        List<String> told = new ArrayList<>();
        // The observer is registered before onLoadMore, so every notification it sends is
        // recorded.
        list.mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { told.add("inserted " + start + "+" + count); }
            @Override public void onItemRangeChanged(int start, int count) { told.add("changed " + start + "+" + count); }
        });
        list.onLoadMore();
        AppDriver.settle();
        List<String> all = names(list);
        assertTrue(all.size() > first.size());
        assertEquals(first, all.subList(0, first.size()));
        // The list is told of the appended rows as inserted after the old ones.
        assertEquals(List.of("inserted " + rows + "+" + (AppDriver.rows(list).size() - rows)), told);
    }

    /**
     * FACE_BOOK_NATIVE rows are skipped so that expected names don't depend on where ads land.
     */
    private static List<String> names(RoleFragment list) throws Exception {
        List<String> out = new ArrayList<>();
        for (IRole r : AppDriver.rows(list)) {
            if (r.getType() != IRole.TYPE.FACE_BOOK_NATIVE) out.add(r.getName());
        }
        return out;
    }

    /** Scrolls the shown list to the row named so and taps it. */
    static void tapRow(FragmentActivity a, String name) throws Exception {
        RoleFragment f = (RoleFragment) AppDriver.top(a);
        int i = 0;
        while (!AppDriver.rows(f).get(i).getName().equals(name)) i++;
        f.mRecycleView.scrollToPosition(i);
        AppDriver.settle();
        AppDriver.tap(a, name);
    }
}
