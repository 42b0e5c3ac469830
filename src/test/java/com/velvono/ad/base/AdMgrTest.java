package com.velvono.ad.base;

import static org.junit.Assert.*;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.velvono.AppDriver;
import com.velvono.common.R;
import com.velvono.data.info.AdInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.base.RoleFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMgrTest {
    @Test
    public void listsShowAFullWidthAdRowAndCommentScreensABanner() throws Exception {
        FragmentActivity a = AppDriver.startApp();
        AppDriver.tap(a, "话题");
        RoleFragment topics = (RoleFragment) AppDriver.top(a);
        List<IRole> rows = AppDriver.rows(topics);
        int ad = -1;
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).getType() == IRole.TYPE.FACE_BOOK_NATIVE) ad = i;
        assertTrue(ad >= 0);
        assertEquals(topics.getMRecycleView().getWidth(), topics.getMRecycleView().getLayoutManager().findViewByPosition(ad).getWidth());
        topics.getMRecycleView().scrollToPosition(rows.size() - 1);
        AppDriver.settle();
        AppDriver.tap(a, "闲聊灌水");
        RoleFragment comments = (RoleFragment) AppDriver.top(a);
        ViewGroup banner = comments.getView().findViewById(R.id.contain_ad);
        assertTrue(AppDriver.texts(a).toString(), banner.isShown() && AppDriver.find(a, "Sponsored") != null);
        List<AdInfo> shown = new ArrayList<>(comments.getShowedAds());
        assertFalse(shown.isEmpty());
        AppDriver.back(a);
        assertTrue(comments.getShowedAds().isEmpty());
        assertNull("released", shown.get(0).getMADView());
    }

    @Test
    public void aVipGetsNoAdsAndAnAdGoesInTheMiddleOfAPage() throws Exception {
        FragmentActivity a = AppDriver.startApp();
        boolean[] got = {false};
        FrameLayout group = new FrameLayout(a);
        AdMgr.INSTANCE.setVip(true);
        try {
            AdMgr.INSTANCE.getNativeAds(a, new OnAdCallback() {
                public void OnSucceed() { got[0] = true; }
                public void Onfail(String name, String msg) { got[0] = true; }
            });
            AdMgr.INSTANCE.showBanner(a, group);
            AppDriver.settle();
        } finally {
            AdMgr.INSTANCE.setVip(false);
        }
        assertFalse(got[0]);
        assertEquals(0, group.getChildCount());
        ArrayList<IRole> page = new ArrayList<>(AppDriver.rows(AppDriver.top(a)).subList(0, 4));
        AdMgr.INSTANCE.addNativeToIRole(page, null);
        assertEquals(4, page.size());
        AdInfo info = new AdInfo();
        AdMgr.INSTANCE.addNativeToIRole(page, info);
        assertSame(info, page.get(2));
    }
}
