/*
 * Drives the app from its start screen through the home page tile to the publish form and the
 * pager of entries behind it. Submitting the empty form must only show the 内容不能为空 toast; then one
 * field per block is filled, a picture is picked and the form is submitted, and the pager must
 * come up with the new entry, whose picture opens PicturesFragment. The link button must copy LINK
 * and start an activity with it, 发布 must reopen the form, and a pager opened later must list the
 * entry on its 热门 tab with a praise count of "1". Both helpers read the field a, so startApp must
 * set it before openTile runs.
 */
package com.velvono.ui.fragment.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velvono.AppDriver;
import com.velvono.data.changyan.CommentAPI;
import com.velvono.data.info.CommentInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.miniworld.R;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.picture.PicturesFragment;
import com.velvono.ui.fragment.publish.PublishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The minidou pager (联机, 热门) and its publish form, opened from the home page's 一起玩吧 tile. */
@RunWith(RobolectricTestRunner.class)
public class MinidouFragmentTest {
    /**
     * The uin in LINK is the 778899 typed into the first block, and the same string must come back
     * both from the clipboard and as the data of the activity the link button starts.
     */
    private static final String LINK = "http://wsshare.mini1.cn:4000/share/?uin=778899";
    /**
     * The four field texts in block order, each on its own line after a label; entry() compares
     * with equals, so this must match the published content exactly, newlines included.
     */
    private static final String CONTENT = "迷你号 778899\n常玩模式 生存\n喜欢的生物 熊猫\n交友宣言 周末一起盖城堡";
    private FragmentActivity a;

    /** Opens the tile; the publish form comes up over the pager. */
    private Fragment openTile() {
        ((RoleFragment) AppDriver.top(a)).mRecycleView.scrollToPosition(3);
        AppDriver.settle();
        AppDriver.tap(a, "一起玩吧? 缘 妙不可言");
        return AppDriver.top(a);
    }

    /** The entry with that text, scrolled into view as the user would. */
    private static CommentInfo entry(Fragment list, String content) throws Exception {
        for (IRole r : AppDriver.rows(list)) {
            if (r instanceof CommentInfo && content.equals(r.getContent())) {
                ((RoleFragment) list).mRecycleView.scrollToPosition(AppDriver.rows(list).indexOf(r));
                AppDriver.settle();
                return (CommentInfo) r;
            }
        }
        throw new AssertionError("no entry " + content + " in " + AppDriver.rows(list));
    }

    @Test
    public void anEntryPublishedThroughTheFormShowsInTheListItsLinkIsCopiedOpenedAndPraisedAndIsHot() throws Exception {
        a = AppDriver.startApp();
        Fragment form = openTile();
        assertTrue(form instanceof PublishFragment);
        assertTrue("form laid out", form.getView().getWidth() > 0 && form.getView().getHeight() > 0);
        String rows = AppDriver.rows(form).toString() + AppDriver.texts(a);
        assertTrue(rows, AppDriver.rows(form).get(0).getName().equals("一起玩吧") && rows.contains("PublishItemInfo"));

        AppDriver.tap(a, "提交");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.top(a) instanceof PublishFragment);

        // A field per block, and a picture picked and uploaded from the image row.
        String[] texts = {"778899", "生存", "熊猫", "周末一起盖城堡"};
        ViewGroup blocks = form.getView().findViewById(R.id.contain_block);
        // Child i of contain_block takes texts[i], so the form must have at least four blocks,
        // each holding a des_only field.
        for (int i = 0; i < texts.length; i++) {
            ((EditText) blocks.getChildAt(i).findViewById(R.id.des_only)).setText(texts[i]);
        }
        AppDriver.tap(a, "上传一张你的游戏截图");
        CommentScreensTest.answerPicker(a);
        AppDriver.tap(a, "提交");
        Fragment list = AppDriver.top(a);
        assertTrue(list instanceof MinidouFragment);
        CommentInfo published = entry(list, CONTENT);
        for (String text : texts) {
            assertTrue(text + " in " + AppDriver.texts(a), AppDriver.texts(a).contains(text));
        }
        String picture = published.getMJsonData().getJSONArray("imgs").getString(0);
        // A picture URL under the comment API's base URL shows that the picked picture went
        // through the upload.
        assertTrue(picture, picture.startsWith(CommentAPI.INSTANCE.baseUrl()));
        int at = AppDriver.rows(list).indexOf(published);
        ((RoleFragment) list).mRecycleView.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.img_pretty).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.top(a) instanceof PicturesFragment);
        AppDriver.back(a);

        AppDriver.tap(a, "专属\n链接");
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(LINK, shadowOf(a).getNextStartedActivity().getDataString());

        AppDriver.tap(a, "发布");
        assertTrue(AppDriver.top(a) instanceof PublishFragment);

        // A pager opened afterwards lists the praised entry among the hot comments.
        AppDriver.back(a);
        AppDriver.back(a);
        openTile();
        AppDriver.back(a);
        AppDriver.tap(a, "热门");
        Fragment hot = AppDriver.top(a);
        assertTrue(hot instanceof CommentHotFragment);
        assertEquals("1", entry(hot, CONTENT).getPraiseCount());
    }
}
