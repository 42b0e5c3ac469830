/*
 * Tests AdMgr in the running app. The first test opens the 话题 tab and checks that the list's last
 * row is a FACE_BOOK_NATIVE ad at full list width, and that rebinding it keeps one view in the
 * AdChoices container. It then opens a comment page with a banner and checks that leaving it
 * releases the ads it showed. The second test turns VIP on and checks that neither ad request
 * calls back or adds views.
 */
package com.velvono.ad.base;

import static org.junit.Assert.*;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.velvono.AppDriver;
import com.velvono.common.R;
import com.velvono.data.info.AdInfo;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;
import com.velvono.ui.base.RoleFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMgrTest {
    @Test
    public void listsShowAFullWidthAdRowCommentsABannerAndBackReleasesThem() throws Exception {
        FragmentActivity a = AppDriver.startApp();
        AppDriver.tap(a, "话题");
        RoleFragment topics = (RoleFragment) AppDriver.top(a);
        RecyclerView list = topics.getMRecycleView();
        List<IRole> rows = AppDriver.rows(topics);
        // The ad is expected as the last row of the topic list.
        int ad = rows.size() - 1;
        assertEquals(IRole.TYPE.FACE_BOOK_NATIVE, rows.get(ad).getType());
        // Scrolling and then settling lays out the ad row, so that findViewByPosition returns a
        // view rather than null.
        list.scrollToPosition(ad);
        AppDriver.settle();
        assertEquals(list.getWidth(), list.getLayoutManager().findViewByPosition(ad).getWidth());
        // A holder bound again keeps a single AdChoices icon.
        AbsViewHolder<IRole> holder = (AbsViewHolder<IRole>) list.findViewHolderForAdapterPosition(ad);
        // The holder that is already laid out is bound a second time, and its container must still
        // hold exactly one child afterwards.
        holder.bind(rows.get(ad));
        assertEquals(1, ((ViewGroup) holder.itemView.findViewById(R.id.ad_choices_container)).getChildCount());
        // The list goes back to the top so that the 闲聊灌水 row is laid out again and find can reach
        // it.
        list.scrollToPosition(0);
        AppDriver.settle();
        AppDriver.tap(a, "闲聊灌水");
        RoleFragment comments = (RoleFragment) AppDriver.top(a);
        assertTrue(comments.getView().findViewById(R.id.contain_ad).isShown() && AppDriver.find(a, "Sponsored") != null);
        AdInfo shown = comments.getShowedAds().get(0);
        // Opening the send bar first means the next back closes the bar instead of leaving the
        // page.
        comments.getView().findViewById(R.id.edit).performClick();
        AppDriver.back(a); // closes the send bar first
        assertSame(comments, AppDriver.top(a));
        AppDriver.back(a);
        assertSame(topics, AppDriver.top(a));
        // After leaving the page, its list of showed ads is empty and the ad recorded earlier has
        // no MADView.
        assertTrue(comments.getShowedAds().isEmpty() && shown.getMADView() == null);
    }

    @Test
    public void aVipIsOfferedNoAds() {
        FragmentActivity a = AppDriver.startApp();
        FrameLayout banner = new FrameLayout(a);
        OnAdCallback fail = new OnAdCallback() {
            public void OnSucceed() { fail(); }
            public void Onfail(String name, String msg) { fail(); }
        };
        // VIP is turned off again before settle, so work posted by the two calls runs with VIP
        // off. A callback of either kind fails the test, and setting VIP back to false keeps later
        // tests in the same process from seeing it on.
        AdMgr.INSTANCE.setVip(true);
        AdMgr.INSTANCE.getNativeAds(a, fail);
        AdMgr.INSTANCE.showBanner(a, banner, fail);
        AdMgr.INSTANCE.setVip(false);
        AppDriver.settle();
        // The banner container must still be empty after settling.
        assertEquals(0, banner.getChildCount());
    }
}
