/*
 * Exercises the comment screens end to end: posting with a picture, paging a thread newest first,
 * rejecting empty or failed posts, replying to comments and to replies, praising, opening the
 * gallery, and ordering hot comments by praise. Server data is seeded by post, which sends
 * key/value pairs as JSON straight to CommentAPI. Screens are reached through open, which starts
 * the app, picks the 话题 tab and taps a topic row. Picture picks are answered by answerPicker,
 * which writes a PNG into the cache directory and returns its path as the picker's result.
 */
package com.velvono.ui.fragment.comment;

import static com.velvono.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvono.data.changyan.CommentAPI;
import com.velvono.data.info.CommentInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.miniworld.R;
import com.velvono.miniworld.fragment.tab_topic.MiniWorldTopicFragment;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.picture.PicturesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest {
    @Test
    public void topicOpensItsThreadAndAPostWithAPictureShowsInIt() throws Exception {
        FragmentActivity a = open("闲聊灌水");
        RoleFragment c = (RoleFragment) top(a);
        assertTrue(c instanceof CommentFragment);
        // Clicking the field first shows the bar with its image strip.
        c.mEditText.performClick();
        c.mEditText.setText("hello pic");
        pick(a, c);
        assertNotNull(((ImageView) c.mContainImgs.getChildAt(0)).getDrawable());
        c.mSend.performClick();
        // Read before settling, while the upload is still at its start.
        assertEquals("发送中… 0%", c.mSendState.getText().toString());
        settle();
        // After settling, the new comment sits at the adapter's first comment position, and its
        // picture now lives under the service's images path.
        CommentInfo mine = (CommentInfo) rows(c).get(firstComment(c));
        assertEquals("hello pic", mine.getContent());
        assertTrue(mine.getImgs().get(0).startsWith(CommentAPI.INSTANCE.baseUrl() + "/images/"));
        assertEquals("", c.mEditText.getText().toString());
        // A successful send clears the text and hides both the image strip and the send state.
        assertFalse(c.mContainImgs.isShown() || c.mSendState.isShown());
    }

    @Test
    public void threadPagesNewestFirstAndTheCountTabScrollsToTheFirstComment() throws Exception {
        startStandIns();
        List<String> all = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            post("/comments", "topic", "chat_build", "user", "u", "content", "b" + i);
            all.add(0, "b" + i);
        }
        FragmentActivity a = open("建筑分享");
        RoleFragment c = (RoleFragment) top(a);
        List<String> page = contents(c);
        assertEquals(all.subList(0, 20), page);
        c.mRecycleView.scrollToPosition(rows(c).size() - 1);
        settle();
        page = contents(c);
        assertEquals(all, page.subList(0, 25));
        TextView count = c.getView().findViewById(R.id.comment_count).findViewById(R.id.tab_text);
        assertEquals(String.valueOf(page.size()), count.getText().toString());
        ((View) count.getParent()).performClick();
        settle();
        assertEquals(firstComment(c), ((GridLayoutManager) c.mRecycleView.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void emptyAndFailedPostsAndBackClosingTheBar() throws Exception {
        FragmentActivity a = open("闲聊灌水");
        RoleFragment c = (RoleFragment) top(a);
        int rows = rows(c).size();
        c.mEditText.setText("   ");
        tap(a, "发送");
        assertEquals("请输入评论内容或添加图片", ShadowToast.getTextOfLatestToast());
        assertEquals(rows, rows(c).size());
        c.mEditText.setText("x");
        pick(a, c).delete();
        tap(a, "发送");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("image not found"));
        assertEquals("x", c.mEditText.getText().toString());
        c.mEditText.performClick();
        assertTrue(c.mContainImgs.isShown());
        back(a);
        assertSame(c, top(a));
        assertFalse(c.mContainImgs.isShown());
        back(a);
        assertTrue(top(a) instanceof MiniWorldTopicFragment);
    }

    @Test
    public void repliesToTheCommentAndToAReplyPraiseAndGallery() throws Exception {
        startStandIns();
        String pic = CommentAPI.INSTANCE.baseUrl() + "/avatar/p.png";
        String id = post("/comments", "topic", "chat_water", "user", "u", "content", "root", "imgs", new String[]{pic})
                .getJSONObject("comment").getString("id");
        post("/comments", "replyTo", id, "user", "v", "content", "seen", "imgs", new String[]{pic});
        FragmentActivity a = open("闲聊灌水");
        tapRow(a, "root");
        RoleFragment r = (RoleFragment) top(a);
        IRole big = rows(r).get(rowOf(r, "全部回复") - 1); // the comment's picture full width above 全部回复
        assertEquals(IRole.TYPE.BIG_IMAGE, big.getType());
        assertEquals(pic, big.getCover());
        r.mEditText.setText("r1");
        tap(a, "发送");
        tapRow(a, "r1");
        String to = r.mEditText.getText().toString();
        // \w+ lets any generated nickname follow the @迷友 prefix.
        assertTrue(to, to.matches("@迷友\\w+ "));
        r.mEditText.append("r2");
        tap(a, "发送");
        assertEquals(List.of("root", "seen", "r1", to + "r2"), contents(r));
        assertEquals("1", ((CommentInfo) rows(r).get(rowOf(r, "r1"))).getReplyCount());
        TextView praise = r.getView().findViewById(R.id.toolbar_right);
        assertEquals("0", praise.getText().toString());
        praise.performClick();
        settle();
        assertEquals("1", praise.getText().toString());
        // The row is scrolled into view so that its view holder exists before its first image is
        // clicked.
        r.mRecycleView.scrollToPosition(rowOf(r, "seen"));
        settle();
        ((ViewGroup) r.mRecycleView.findViewHolderForAdapterPosition(rowOf(r, "seen")).itemView
                .findViewById(R.id.contain_imgs)).getChildAt(0).performClick();
        settle();
        assertTrue(top(a) instanceof PicturesFragment);
    }

    @Test
    public void hotCommentsComeInPraiseOrder() throws Exception {
        startStandIns();
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) ids[i] = post("/comments", "topic", "mini_dou", "user", "u", "content", "h" + i).getJSONObject("comment").getString("id");
        for (String u : new String[]{"p", "q"}) post("/praise", "comment", ids[1], "user", u);
        post("/praise", "comment", ids[2], "user", "p");
        FragmentActivity a = open("一起玩吧");
        back(a); // the publish form MinidouFragment opens over itself
        tap(a, "热门");
        List<String> hot = contents(top(a));
        hot.retainAll(List.of("h0", "h1", "h2"));
        assertEquals(List.of("h1", "h2", "h0"), hot);
    }

    private static FragmentActivity open(String topic) throws Exception {
        FragmentActivity a = startApp();
        tap(a, "话题");
        tapRow(a, topic);
        return a;
    }

    private static int rowOf(android.support.v4.app.Fragment f, String text) throws Exception {
        List<IRole> rows = rows(f);
        // Matches either content or name and returns the first index, or -1 if nothing matches.
        for (int i = 0; i < rows.size(); i++) {
            if (text.equals(rows.get(i).getContent()) || text.equals(rows.get(i).getName())) return i;
        }
        return -1;
    }

    /** Scrolls the list to the row showing the text, as a user would, and taps it. */
    private static void tapRow(FragmentActivity a, String text) throws Exception {
        RoleFragment f = (RoleFragment) top(a);
        // Text that matches no row passes -1 here.
        f.mRecycleView.scrollToPosition(rowOf(f, text));
        settle();
        tap(a, text);
    }

    private static int firstComment(RoleFragment f) throws Exception {
        return f.mAdapter.getFirstCommentPos();
    }

    private static List<String> contents(android.support.v4.app.Fragment f) throws Exception {
        List<String> out = new ArrayList<>();
        // Only CommentInfo rows count, so rows of other kinds, such as BIG_IMAGE, are skipped.
        for (IRole r : rows(f)) if (r instanceof CommentInfo) out.add(r.getContent());
        return out;
    }

    /** Taps the add-picture button and answers the picker with a real PNG file, as the picker stand-in does. */
    private static File pick(Activity a, RoleFragment f) throws Exception {
        // Returns the file so a caller can delete it and make the send fail.
        f.mAddImgBtn.performClick();
        return answerPicker(a);
    }

    static File answerPicker(Activity a) throws Exception {
        // Takes the pending result request the add-picture button made; without one, the reply
        // below fails.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // A nanoTime name gives each call its own file, so deleting one file doesn't touch
        // another.
        File png = new File(a.getCacheDir(), "p" + System.nanoTime() + ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        ArrayList<String> paths = new ArrayList<>(List.of(png.getPath()));
        // Answers that exact request with RESULT_OK and the path list under the "result" extra.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        settle();
        return png;
    }

    private static JSONObject post(String path, Object... kv) throws Exception {
        JSONObject body = new JSONObject();
        // Arguments alternate key then value. Keys must be Strings, and an odd count fails at kv[i
        // + 1]. For example ("comment", id, "user", "p") sends an object with comment and user
        // fields.
        for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(CommentAPI.INSTANCE.baseUrl() + path).openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.getOutputStream().write(body.toJSONString().getBytes("UTF-8"));
        // Returns the whole response; callers read comment.id from it when they need the new id.
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }
}
