/*
 * Checks the unread-reply badge on the 我的 tab against the comment service at
 * CommentAPI.INSTANCE.baseUrl(). A reply to the current user's comment shows the badge, opening
 * the tab clears it for later starts, and a further reply shows it again. Comments are created by
 * post straight over HTTP, outside the app, so each startApp sees them as server data.
 */
package com.velvono.share;

import static com.velvono.AppDriver.*;
import static org.junit.Assert.*;

import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.velvono.data.changyan.CommentAPI;
import com.velvono.data.changyan.LoginAPI;
import com.velvono.miniworld.R;
import com.velvono.ui.fragment.MainSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class CommentControllerTest {
    /** The "我的" tab marks a reply to the user's comment until it is opened, and marks the next new one again. */
    @Test
    public void newReplyIsMarkedUntilSeen() throws Exception {
        startStandIns();
        String mine = post("{'topic':'chat_water','user':'" + LoginAPI.INSTANCE.getUserId() + "','content':'mine'}");
        post("{'replyTo':'" + mine + "','user':'other','content':'re 1'}");
        FragmentActivity a = startApp();
        assertTrue(a.findViewById(R.id.tab_badge).isShown());
        tap(a, "我的");
        assertTrue(top(a) instanceof MainSettingFragment);
        // A fresh start after the tab was opened must keep the badge hidden, so the seen state
        // outlives the activity.
        assertFalse(startApp().findViewById(R.id.tab_badge).isShown());
        post("{'replyTo':'" + mine + "','user':'other','content':'re 2'}");
        assertTrue(startApp().findViewById(R.id.tab_badge).isShown());
    }

    private static String post(String json) throws Exception {
        // Posts without a proxy and returns the id from the response's comment object.
        HttpURLConnection c = (HttpURLConnection) new URL(CommentAPI.INSTANCE.baseUrl() + "/comments").openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        // fastjson reads the single-quoted literal and writes it back as standard JSON, which is
        // what gets sent.
        c.getOutputStream().write(JSON.parseObject(json).toJSONString().getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("comment").getString("id");
        }
    }
}
