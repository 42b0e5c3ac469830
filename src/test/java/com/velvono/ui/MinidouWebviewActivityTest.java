/*
 * Follows the publish form's 查看页面 link from the 一起玩吧 topic into MinidouWebviewActivity. It checks
 * which page the WebView loads and that the page's links load in place. The activity is built from
 * the intent the app started, so it gets exactly the extras the form set.
 */
package com.velvono.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import com.velvono.AppDriver;
import com.velvono.common.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MinidouWebviewActivityTest {
    @Test
    public void thePublishFormsLinkOpensItsPageInTheWebActivity() {
        FragmentActivity a = AppDriver.startApp();
        AppDriver.tap(a, "话题");
        AppDriver.tap(a, "一起玩吧");
        ((EditText) AppDriver.top(a).getView().findViewById(R.id.des_only)).setText("123");
        AppDriver.tap(a, "查看页面");
        // The WebView is the first child of the activity's fragment container.
        ViewGroup box = Robolectric.buildActivity(MinidouWebviewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get().findViewById(R.id.contain_fragment);
        WebView page = (WebView) box.getChildAt(0);
        // The text typed into R.id.des_only becomes the uin query value of the loaded address.
        assertEquals("http://wsshare.mini1.cn:4000/share/?uin=123", shadowOf(page).getLastLoadedUrl());
        // With no ignore pattern set, the page may follow its links.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://wsshare.mini1.cn:4000/share/play"));
    }
}
