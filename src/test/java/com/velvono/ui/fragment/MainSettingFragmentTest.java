package com.velvono.ui.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import com.alibaba.fastjson.JSON;
import com.velvono.AppDriver;
import com.velvono.common.R;
import com.velvono.data.changyan.LoginAPI;
import com.velvono.data.info.base.IRole;
import com.velvono.miniworld.MainActivity;
import com.velvono.ui.RebootActivity;
import com.velvono.ui.fragment.comment.CommentFragment;
import java.io.File;
import java.net.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainSettingFragmentTest {
    /** Posts to the comment service as another user would; returns the comment's id. */
    private static String post(String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("comment.api.url") + "/comments").openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes("UTF-8"));
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("comment").getString("id");
    }

    private static boolean listShows(FragmentActivity a, String content) throws Exception {
        for (IRole r : AppDriver.rows(AppDriver.top(a))) {
            if (content.equals(r.getContent())) return true;
        }
        return false;
    }

    @Test
    public void commentTabMarksNewReceivedCommentsAndTheSettingsOpenThem() throws Exception {
        AppDriver.startStandIns();
        String mine = post("{\"topic\":\"t8\",\"title\":\"T\",\"user\":\"" + LoginAPI.INSTANCE.getUserId() + "\",\"content\":\"问一下\"}");
        post("{\"replyTo\":\"" + mine + "\",\"user\":\"u8\",\"name\":\"别人\",\"content\":\"答你\"}");
        FragmentActivity a = AppDriver.startApp();
        View badge = a.findViewById(R.id.d1_tab_badge);
        assertTrue(badge.isShown());
        AppDriver.tap(a, "我的");
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(asList("返回", "设置", "收到的评论（新）", "发出的评论", "分享到", "版本：1.0.local", "检查更新", "夜间模式：关"), AppDriver.texts(a));
        AppDriver.find(a, "收到的评论（新）").performClick();
        View loading = AppDriver.top(a).getView().findViewById(R.id.view_loading);
        assertTrue(loading.isShown());
        AppDriver.settle();
        assertFalse(loading.isShown());
        AppDriver.tap(a, "答你");
        assertTrue(AppDriver.top(a) instanceof CommentFragment);
        assertTrue(listShows(a, "问一下"));
        AppDriver.back(a);
        AppDriver.back(a);
        AppDriver.tap(a, "发出的评论");
        assertTrue(listShows(a, "问一下"));
        // Seen: the next start shows no mark and no "new".
        a = AppDriver.startApp();
        assertFalse(a.findViewById(R.id.d1_tab_badge).isShown());
        AppDriver.tap(a, "我的");
        assertNotNull(AppDriver.find(a, "收到的评论"));
    }

    @Test
    public void shareOffersTheTextOrTheMarkets() {
        FragmentActivity a = AppDriver.startApp();
        AppDriver.tap(a, "我的");
        AppDriver.tap(a, "分享到");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("把迷你盒子分享给好友", d.getListView().getAdapter().getItem(0));
        shadowOf(d.getListView()).performItemClick(1);
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("market://details?id=com.velvono.miniworld"));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.x";
        app.activityInfo.name = "com.x.Share";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(send, app);
        AppDriver.tap(a, "分享到");
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://news.4399.com/mnsj/app/mandi.apk"));
    }

    @Test
    public void updateCheckSaysLatestOrDownloadsAndInstallsTheNewerVersion() {
        FragmentActivity a = AppDriver.startApp();
        assertNull("the start's check is quiet", ShadowToast.getLatestToast());
        AppDriver.tap(a, "我的");
        AppDriver.tap(a, "检查更新");
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        // An older app installed: the config's version 1 is newer.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 0;
        AppDriver.tap(a, "检查更新");
        DownloadManager dm = (DownloadManager) a.getSystemService(Activity.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("http://news.4399.com/mnsj/app/mandi.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        AppDriver.settle();
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("迷你盒子_1.apk", new File(install.getData().getPath()).getName());
    }

    @Test
    public void nightModeIsAppliedAndTheActivityRestarted() {
        FragmentActivity a = AppDriver.startApp();
        AppDriver.tap(a, "我的");
        AppDriver.tap(a, "夜间模式：关");
        assertTrue(a.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getResources().getConfiguration().isNightModeActive());
        Activity reboot = Robolectric.buildActivity(RebootActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(reboot.isFinishing());
        Intent main = shadowOf(reboot).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        FragmentActivity b = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        AppDriver.settle();
        AppDriver.tap(b, "我的");
        assertNotNull(AppDriver.find(b, "夜间模式：开"));
    }
}
