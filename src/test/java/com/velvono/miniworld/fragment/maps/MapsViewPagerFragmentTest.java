/*
 * Before each test, opens the maps pager from the home page tile, then checks its three lists:
 * seeds, archives and circuits. rows turns a list's adapter rows into strings so checks can match
 * on name and code, or on type and text, and shown joins the screen's texts. Taps go through
 * AppDriver, which settles after each one.
 */
package com.velvono.miniworld.fragment.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.velvono.AppDriver;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.FavAbleFragment;
import com.velvono.ui.base.RoleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The maps pager, opened from the home page's 种子|存档|电路 tile. */
@RunWith(RobolectricTestRunner.class)
public class MapsViewPagerFragmentTest {
    private FragmentActivity a;

    @Before
    public void openFromTheHomeTile() {
        a = AppDriver.startApp();
        // The user scrolls the home page down to its tool tiles.
        ((RoleFragment) AppDriver.top(a)).mRecycleView.scrollToPosition(3);
        // Settling lays out the scrolled rows so the tile can be found and tapped.
        AppDriver.settle();
        AppDriver.tap(a, "种子|存档|电路");
    }

    /** Seed and archive rows as "name=code", other rows as "TYPE:name" (comments "TYPE:content"). */
    private static List<String> rows(Fragment list) throws Exception {
        List<String> out = new ArrayList<>();
        for (IRole r : AppDriver.rows(list)) {
            // Only rows of type MapsCommentPresenter.SeedItem print their code.
            out.add(r instanceof MapsCommentPresenter.SeedItem ? r.getName() + "=" + ((MapsCommentPresenter.SeedItem) r).getCode()
                    : r.getType() + ":" + (r.getType() == IRole.TYPE.COMMENT ? r.getContent() : r.getName()));
        }
        return out;
    }

    private String shown() {
        return String.join("|", AppDriver.texts(a));
    }

    @Test
    public void seedsListTheBundledSeedsAboveTheCommentsCopyACodeAndOpenASeed() throws Exception {
        Fragment seeds = AppDriver.top(a);
        assertTrue(seeds instanceof MapsFragment);
        List<String> rows = rows(seeds);
        // The rows before the 评论 block title; if that title is missing, indexOf gives -1 and
        // subList throws.
        List<String> aboveComments = rows.subList(0, rows.indexOf("BLOCK_TITLE:评论"));
        assertTrue(rows.toString(), aboveComments.contains("沙漠神殿种子=618203") && aboveComments.contains("海岛生存种子=402118"));
        // The next page of comments reports its end once, when the comments have come.
        List<Boolean> done = new ArrayList<>();
        ((MapsFragment) seeds).getPresenter().loadNextPage(ok -> { done.add(ok); return Unit.INSTANCE; });
        AppDriver.settle();
        assertEquals(List.of(true), done);

        // The button's text has a newline before the code; tapping it puts 618203 on the
        // clipboard.
        AppDriver.tap(a, "复制种子代码:\n618203");
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("618203", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppDriver.tap(a, "沙漠神殿种子");
        // Tapping a seed's name opens a FavAbleFragment whose shown text includes the seed's
        // description.
        assertTrue(AppDriver.top(a) instanceof FavAbleFragment);
        assertTrue(shown(), shown().contains("出生点附近就有一座沙漠神殿"));
    }

    @Test
    public void archivesCarryTheCodeScrapedFromTheirPageAndTheTappedFilterNarrowsThem() throws Exception {
        // Tapping 有趣存档 switches the pager to the archives list.
        AppDriver.tap(a, "有趣存档");
        Fragment archives = AppDriver.top(a);
        assertTrue(archives instanceof FunnArchiveFragment);
        List<String> rows = rows(archives);
        // The list page names no code: 38150026 is only on the archive's own page.
        assertTrue(rows.toString(), rows.contains("BLOCK_TITLE:全部(6)") && rows.contains("解谜地图：古堡密室=38150026"));

        // The 对战 filter leaves one row, its block title counts 1, and the 古堡密室 row is gone.
        AppDriver.tap(a, "对战");
        rows = rows(archives);
        assertTrue(rows.toString(), rows.contains("BLOCK_TITLE:对战(1)") && rows.contains("对战地图：方块竞技场=10254871")
                && !rows.contains("解谜地图：古堡密室=38150026"));

        // 全部 brings back all six archives.
        AppDriver.tap(a, "全部");
        rows = rows(archives);
        assertTrue(rows.toString(), rows.contains("BLOCK_TITLE:全部(6)") && rows.contains("生存地图：荒岛求生=67781302"));
    }

    @Test
    public void circuitsListTheScrapedCircuitsThenTheCommentsAndOpenACircuit() throws Exception {
        AppDriver.tap(a, "电路");
        RoleFragment circuits = (RoleFragment) AppDriver.top(a);
        assertTrue(circuits instanceof DianluFragment);
        // A comment typed into the page's edit box and sent shows up as a COMMENT row after
        // settling.
        circuits.mEditText.setText("延时器真好用");
        circuits.mSend.performClick();
        AppDriver.settle();
        List<String> rows = rows(circuits);
        int comment = rows.indexOf("COMMENT:延时器真好用");
        // Comments are listed after the scraped circuits.
        assertTrue(rows.toString(), comment > rows.indexOf("电路实战：自动开关门=") && rows.contains("电路入门：开关与电能线="));

        // Tapping a circuit's name opens a FavAbleFragment that shows the circuit's text.
        AppDriver.tap(a, "电路入门：开关与电能线");
        assertTrue(AppDriver.top(a) instanceof FavAbleFragment);
        assertTrue(shown(), shown().contains("开关是最简单的电能源"));
    }
}
