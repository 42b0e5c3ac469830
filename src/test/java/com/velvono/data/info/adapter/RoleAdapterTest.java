/*
 * Tests RoleAdapter on a six-column RoleFragment.MyGridLayoutManager: row spans, and where the
 * first comment row sits as rows are inserted or removed. It also tests RoleFactory's per-type
 * registration of click handlers and layouts.
 */
package com.velvono.data.info.adapter;

import static org.junit.Assert.*;

import android.support.v7.widget.*;

import com.velvono.data.info.*;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.base.RoleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RoleAdapterTest {
    private static CommentInfo comment() {
        var c = new CommentInfo();
        c.setType(IRole.TYPE.COMMENT);
        c.setLayoutSpanSize(3);
        return c;
    }

    @Test
    public void spansStayInTheGridAndRowsInsertOrAppend() {
        var list = new RecyclerView(RuntimeEnvironment.getApplication());
        var grid = new RoleFragment.MyGridLayoutManager(list.getContext(), 6);
        list.setLayoutManager(grid);
        var adapter = new RoleAdapter(new ArrayList<>(), new RoleFactory());
        list.setAdapter(adapter);
        // The span lookup is reset to the default only after the adapter is attached, yet the
        // check below expects spans of 6, 6 and 3 once rows are added, not 1 for each row.
        grid.setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());
        // Both block titles, made with 8 and with 0, are checked below to span all 6 columns.
        adapter.addItems(List.of(BlockTitleInfo.Companion.newInstance("end", 8), comment()));
        // The comment follows one title, so it sits at position 1.
        assertEquals(1, adapter.getFirstCommentPos());
        adapter.addItems(List.of(BlockTitleInfo.Companion.newInstance("top", 0)), 0);
        // Inserting a title at position 0 moves the first comment to position 2.
        assertEquals(2, adapter.getFirstCommentPos());
        var spans = grid.getSpanSizeLookup();
        assertEquals(List.of(6, 6, 3), List.of(spans.getSpanSize(0), spans.getSpanSize(1), spans.getSpanSize(2)));
        adapter.removeAll();
        // With no rows left, the position is -1.
        assertEquals(-1, adapter.getFirstCommentPos());
    }

    @Test
    public void aLaterRegistrationReplacesTheEarlierOne() {
        var factory = new RoleFactory();
        var ran = new ArrayList<String>();
        factory.registClick(IRole.TYPE.COMMENT, (r, c, p) -> { ran.add("1"); return Unit.INSTANCE; });
        factory.registClick(IRole.TYPE.COMMENT, (r, c, p) -> { ran.add("2 " + p); return Unit.INSTANCE; });
        factory.click(comment(), RuntimeEnvironment.getApplication(), 4);
        // Only the second handler runs, and it receives the position 4 passed to click.
        assertEquals(List.of("2 4"), ran);
        factory.registLayout(IRole.TYPE.BLOCK_TITLE, 7);
        assertEquals(Integer.valueOf(7), factory.getLayout(IRole.TYPE.BLOCK_TITLE));
    }
}
