/*
 * Two tests drive the search page from the home 搜索 button. The first searches from the input bar
 * and expects NewsFragment on top with the soft keyboard hidden and the rows naming a query word
 * listed first. It then checks the history list: each query is kept as typed and newest first, a
 * row is removed by tapping its img view, the removal lasts after reopening, and the bar still
 * holds the last query. The second test expects a past query to show up as a hot search (type
 * SEARCH) on reopening, to be searched again when tapped, and then to report a praise count of
 * "1".
 */
package com.velvono.ui.fragment.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import com.velvono.AppDriver;
import com.velvono.data.info.CommentInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.news.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    @Test
    public void searchFromTheInputListsMatchesFirstAndKeepsHistory() throws Exception {
        FragmentActivity a = AppDriver.startApp();
        AppDriver.tap(a, "搜索");
        search(a, "电路 方块");
        assertTrue(AppDriver.top(a) instanceof NewsFragment);
        assertFalse(shadowOf((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        List<String> names = new ArrayList<>();
        for (IRole r : AppDriver.rows(AppDriver.top(a))) {
            // FACE_BOOK_NATIVE rows are left out of the names compared below.
            if (r.getType() != IRole.TYPE.FACE_BOOK_NATIVE) names.add(r.getName());
        }
        // Both sources (the site's search and the news API), the rows naming a word first.
        assertEquals(List.of("迷你世界对战地图：方块竞技场", "迷你世界：用电路做一台计算器", "迷你世界新版本电路方块一览"), names.subList(0, 3));
        // With the line above, this means the first three rows each contain 电路 or 方块 and no later
        // row contains either word.
        assertTrue(names.subList(3, names.size()).stream().noneMatch(n -> n.contains("电路") || n.contains("方块")));
        AppDriver.back(a);
        assertEquals(List.of("电路 方块"), rows(a, IRole.TYPE.SEARCH_HISTORY));
        // The bar takes a second search.
        search(a, "雪绒熊");
        assertEquals("迷你世界雪绒熊坐骑获取方法", AppDriver.rows(AppDriver.top(a)).get(0).getName());
        AppDriver.back(a);
        assertEquals(List.of("雪绒熊", "电路 方块"), rows(a, IRole.TYPE.SEARCH_HISTORY));
        // The first history row is 雪绒熊, the newest one, so tapping its img view leaves only 电路 方块.
        tapRowView(a, IRole.TYPE.SEARCH_HISTORY, com.velvono.common.R.id.img);
        assertEquals(List.of("电路 方块"), rows(a, IRole.TYPE.SEARCH_HISTORY));
        reopen(a);
        assertEquals(List.of("电路 方块"), rows(a, IRole.TYPE.SEARCH_HISTORY));
        assertEquals("雪绒熊", ((RoleFragment) AppDriver.top(a)).mEditText.getText().toString());
    }

    @Test
    public void tappingAHotSearchPraisesAndSearchesIt() throws Exception {
        FragmentActivity a = AppDriver.startApp();
        AppDriver.tap(a, "搜索");
        search(a, "野人");
        AppDriver.back(a);
        reopen(a);
        assertTrue(rows(a, IRole.TYPE.SEARCH).contains("野人"));
        // An id of 0 taps the whole row instead of a view inside it.
        tapRowView(a, IRole.TYPE.SEARCH, 0);
        assertTrue(AppDriver.top(a) instanceof NewsFragment);
        assertEquals("迷你世界的野人伙伴有什么用？", AppDriver.rows(AppDriver.top(a)).get(0).getName());
        AppDriver.back(a);
        reopen(a);
        IRole hot = AppDriver.rows(AppDriver.top(a)).stream()
                .filter(r -> r.getType() == IRole.TYPE.SEARCH && r.getContent().equals("野人")).findFirst().get();
        assertEquals("1", ((CommentInfo) hot).getPraiseCount());
    }

    private static void search(FragmentActivity a, String text) {
        RoleFragment f = (RoleFragment) AppDriver.top(a);
        f.mEditText.setText(text);
        f.mSend.performClick();
        AppDriver.settle();
    }

    private static void reopen(FragmentActivity a) {
        while (AppDriver.top(a) instanceof SearchFragment) AppDriver.back(a);
        AppDriver.tap(a, "搜索");
    }

    private static List<String> rows(FragmentActivity a, IRole.TYPE type) throws Exception {
        List<String> out = new ArrayList<>();
        for (IRole r : AppDriver.rows(AppDriver.top(a))) {
            if (r.getType() == type) out.add(r.getContent());
        }
        return out;
    }

    /** Taps the first row of the type, or its view with the id. */
    private static void tapRowView(FragmentActivity a, IRole.TYPE type, int id) throws Exception {
        RoleFragment f = (RoleFragment) AppDriver.top(a);
        int i = 0;
        while (AppDriver.rows(f).get(i).getType() != type) i++;
        f.mRecycleView.scrollToPosition(i);
        AppDriver.settle();
        android.view.View row = f.mRecycleView.findViewHolderForAdapterPosition(i).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        AppDriver.settle();
    }
}
