/*
 * Covers the settings screen reached from the 我的 tab. The received-replies entry must be marked
 * new and lead to its loading and reply screens. Sharing goes through a dialog, and the update
 * check either reports the latest version or downloads a package and hands it to an installer.
 * Night mode restarts the activity. Comments are created by posting to the address in the
 * comment.api.url system property, and settings() starts a fresh app each time, so state must
 * persist to be seen.
 */
package com.velvono.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import com.alibaba.fastjson.JSON;
import com.velvono.AppDriver;
import com.velvono.common.R;
import com.velvono.data.changyan.LoginAPI;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.RebootActivity;
import com.velvono.ui.fragment.comment.CommentFragment;
import java.net.*;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainSettingFragmentTest {
    private static String post(String json) throws Exception {
        // Sends the body as given, so it must already be valid JSON; returns the id of the new
        // comment.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("comment.api.url") + "/comments").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes("UTF-8"));
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("comment").getString("id");
    }

    private static boolean listShows(FragmentActivity a, String content) throws Exception {
        for (IRole r : AppDriver.rows(AppDriver.top(a))) if (content.equals(r.getContent())) return true;
        return false;
    }

    private static FragmentActivity settings() {
        FragmentActivity a = AppDriver.startApp();
        AppDriver.tap(a, "我的");
        return a;
    }

    @Test
    public void commentTabMarksNewRepliesAndSettingsOpenThem() throws Exception {
        AppDriver.startStandIns();
        String mine = post("{\"topic\":\"t8\",\"user\":\"" + LoginAPI.INSTANCE.getUserId() + "\",\"content\":\"问一下\"}");
        post("{\"replyTo\":\"" + mine + "\",\"user\":\"u8\",\"content\":\"答你\"}");
        FragmentActivity a = AppDriver.startApp();
        assertTrue(a.findViewById(R.id.tab_badge).isShown());
        AppDriver.tap(a, "我的");
        assertEquals(Arrays.asList("返回", "设置", "收到的评论（新）", "发出的评论", "分享到", "版本：1.0.local", "检查更新", "夜间模式：关"), AppDriver.texts(a));
        AppDriver.find(a, "收到的评论（新）").performClick();
        View loading = AppDriver.top(a).getView().findViewById(R.id.view_loading);
        // The loading view shows while the received list is fetched and is gone once queued work
        // has run.
        assertTrue(loading.isShown());
        AppDriver.settle();
        assertFalse(loading.isShown());
        AppDriver.tap(a, "答你");
        assertTrue(AppDriver.top(a) instanceof CommentFragment && listShows(a, "问一下"));
        AppDriver.back(a);
        // These two backs leave the thread and the received list, returning to settings.
        AppDriver.back(a);
        AppDriver.tap(a, "发出的评论");
        assertTrue(listShows(a, "问一下"));
        // After a restart the entry has lost its （新） suffix, and the badge is GONE rather than
        // merely invisible.
        a = settings();
        assertNotNull("seen", AppDriver.find(a, "收到的评论"));
        assertEquals(View.GONE, a.findViewById(R.id.tab_badge).getVisibility());
    }

    @Test
    public void shareOffersToTellFriendsOrRateInAMarket() {
        FragmentActivity a = settings();
        AppDriver.tap(a, "分享到");
        // Item 0 of the dialog list is the tell-a-friend text; item 1 must open the store page for
        // this package.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("把迷你盒子分享给好友", items.getAdapter().getItem(0));
        shadowOf(items).performItemClick(1);
        assertEquals("market://details?id=com.velvono.miniworld", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateCheckSaysLatestOrDownloadsAndInstallsANewerOne() {
        FragmentActivity a = settings();
        AppDriver.tap(a, "检查更新");
        // One toast in total shows that the check at startup was silent.
        assertEquals(1, ShadowToast.shownToastCount()); // the start's check was quiet
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        // An older app installed: the config's version is newer
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 0;
        AppDriver.tap(a, "检查更新");
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Activity.DOWNLOAD_SERVICE));
        assertEquals("http://news.4399.com/mnsj/app/mandi.apk", shadowOf(dm.getRequest(0)).getUri().toString());
        // A completion broadcast for download id 0, the request above, makes the app start the
        // install intent.
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        AppDriver.settle();
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/迷你盒子_1.apk"));
    }

    @Test
    public void nightModeIsAppliedAndTheActivityRestarted() {
        FragmentActivity a = settings();
        AppDriver.tap(a, "夜间模式：关");
        assertTrue(a.isFinishing() && a.getResources().getConfiguration().isNightModeActive());
        Activity reboot = Robolectric.buildActivity(RebootActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(reboot.isFinishing());
        assertEquals(a.getComponentName(), shadowOf(reboot).getNextStartedActivity().getComponent());
        assertNotNull(AppDriver.find(settings(), "夜间模式：开"));
    }
}
