/*
 * Checks SearchFilter.sortByMatch on five rows: rows whose name contains a word of the query move
 * to the front in their list order, the rest follow in theirs, and no row is dropped.
 */
package com.velvono.ui.fragment.news;

import static org.junit.Assert.assertEquals;

import com.velvono.data.info.ArticleInfo;
import com.velvono.data.info.base.IRole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFilterTest {
    @Test
    public void rowsNamingAWordComeFirstInTheirOrder() {
        ArrayList<IRole> rows = new ArrayList<>();
        for (String name : new String[]{"迷你世界新闻", "方块城堡", "其它", "电路图", "Circuit"}) {
            ArticleInfo row = new ArticleInfo();
            row.setName(name);
            rows.add(row);
        }
        // The game key is no word; the double space's blank word matches nothing; case counts.
        List<String> names = new ArrayList<>();
        for (IRole r : SearchFilter.INSTANCE.sortByMatch("迷你世界 电路  方块 circuit", rows)) names.add(r.getName());
        // Traced: 方块城堡 and 电路图 contain 方块 and 电路, so they come first in list order. 迷你世界新闻 stays
        // behind because the game key counts as no word, and Circuit is not matched by circuit.
        assertEquals(List.of("方块城堡", "电路图", "迷你世界新闻", "其它", "Circuit"), names);
        assertEquals(5, SearchFilter.INSTANCE.sortByMatch("迷你世界", rows).size());
        assertEquals("迷你世界新闻", SearchFilter.INSTANCE.sortByMatch("迷你世界", rows).get(0).getName());
    }
}
