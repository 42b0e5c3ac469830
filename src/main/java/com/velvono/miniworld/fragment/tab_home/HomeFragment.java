/*
 * Home tab fragment that turns RoleFragment's generic list into the home feed. onCreate registers
 * a layout, a holder factory and a click handler for each row TYPE on the shared factory.
 * onActivityCreated then starts the first refresh. Every refresh also runs an update check. A
 * HomeTabPresenter created with the fragment backs the list.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velvono.data.Umeng;
import com.velvono.data.info.base.IRole.TYPE;
import com.velvono.miniworld.foreign.R;
import com.velvono.mvp.MvpPresenter;
import com.velvono.ui.base.RoleContract;
import com.velvono.ui.base.RoleFragment;

/**
 * @Description:    首页碎片
 */
public final class HomeFragment extends RoleFragment implements RoleContract.RoleView {

    /**
     * Handed to the base list through getSpanCount; nothing in this class changes it from 8.
     */
    private int mSpanCount = 8;
    /**
     * One presenter per fragment instance; getPresenter and getHomePresenter both return this same
     * object.
     */
    private HomeTabPresenter presenter = new HomeTabPresenter();

    public static final Companion companion = new Companion();


    @Override
    public int getSpanCount()
    {
        return mSpanCount;
    }

    @Override
    public MvpPresenter getPresenter() {
        return getHomePresenter();
    }

    public HomeTabPresenter getHomePresenter() {
        return presenter;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // getActivity returns null once the fragment is detached, and the explicit throw makes
        // that case fail here rather than inside the update check.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        // Runs after the base refresh, so the list reload has already been started when the update
        // check begins.
        Umeng.INSTANCE.checkUpdate(activity, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first refresh starts only after the activity exists, so the activity check in
        // refreshData passes on this call.
        startRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The rows need their layouts, holders and clicks before the list builds them. MORE,
        // SELF_1, SELF_2 and SETTING_STAR all reuse item_game and a BaseGameItemHolder, like
        // GAME_ITEM.
        super.onCreate(savedInstanceState);

        // 自定义 View 设置
        getMFactory().registLayout(TYPE.GAME_ITEM, R.layout.item_game);           // 游戏列表
        getMFactory().registHolder(TYPE.GAME_ITEM, GameItemHolderFactory.INSTANCE);
        getMFactory().registClick(TYPE.GAME_ITEM, GameItemClickHandler.INSTANCE);

        getMFactory().registLayout(TYPE.MORE, R.layout.item_game);                // 更多游戏
        getMFactory().registHolder(TYPE.MORE, MoreHolderFactory.INSTANCE);
        getMFactory().registClick(TYPE.MORE, MoreClickHandler.INSTANCE);

        getMFactory().registLayout(TYPE.TOPIC, R.layout.item_topic);              // 话题
        getMFactory().registHolder(TYPE.TOPIC, TopicHolderFactory.INSTANCE);
        getMFactory().registClick(TYPE.TOPIC, TopicClickHandler.INSTANCE);

        // BUTTON gets only a click action here, with no layout or holder registered in this
        // fragment.
        getMFactory().registClick(TYPE.BUTTON, ButtonClickHandler.INSTANCE);

        getMFactory().registLayout(TYPE.SELF_1, R.layout.item_game);
        getMFactory().registHolder(TYPE.SELF_1, SelfOneHolderFactory.INSTANCE);
        getMFactory().registClick(TYPE.SELF_1, SelfOneClickHandler.INSTANCE);

        getMFactory().registLayout(TYPE.SELF_2, R.layout.item_game);
        getMFactory().registHolder(TYPE.SELF_2, SelfTwoHolderFactory.INSTANCE);
        getMFactory().registClick(TYPE.SELF_2, SelfTwoClickHandler.INSTANCE);

        // SETTING_STAR gets a layout and a holder but no click handler, so this fragment gives no
        // tap action to these rows.
        getMFactory().registLayout(TYPE.SETTING_STAR, R.layout.item_game);
        getMFactory().registHolder(TYPE.SETTING_STAR, SettingStarHolderFactory.INSTANCE);
    }

    /**
     * Exposed through the static companion field; the private constructor keeps that field the
     * only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final HomeFragment newInstance() {
            HomeFragment fragment = new HomeFragment();

            // An empty arguments bundle is attached, so later calls to getArguments get a bundle
            // rather than null.
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            return fragment;
        }
    }


}
