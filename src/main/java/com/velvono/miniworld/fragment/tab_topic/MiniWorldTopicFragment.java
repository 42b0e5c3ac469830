/*
 * Lists topic items, with a TopicHelper as its presenter. When the activity is created, it gives
 * the presenter the topic request code and the chat title. It then registers the TOPIC row type
 * with its layout, view holder creator and click handler, and starts a refresh. FACTORY creates
 * instances with an empty argument Bundle.
 */
package com.velvono.miniworld.fragment.tab_topic;

import android.os.Bundle;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.velvono.data.RequestCode;
import com.velvono.data.Res;
import com.velvono.data.info.base.IRole;
import com.velvono.miniworld.foreign.R;
import com.velvono.mvp.MvpPresenter;
import com.velvono.ui.base.RoleContract;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.tab_topic.TopicHelper;

@Metadata
public final class MiniWorldTopicFragment extends RoleFragment implements RoleContract.RoleView {
    @Override
    public MvpPresenter getPresenter() {
        // The base class gets the same TopicHelper that the typed accessor returns.
        return getTopicPresenter();
    }

    public TopicHelper getTopicPresenter() {
        return presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is configured and all TOPIC registrations are made before startRefresh is
        // called.
        getTopicPresenter().setRequestCode(RequestCode.INSTANCE.getTOPIC_CHAT());
        getTopicPresenter().setTitle(Res.INSTANCE.str(R.string.title_chat));
        getMFactory().registLayout(IRole.TYPE.TOPIC, R.layout.item_topic);
        getMFactory().registHolder(IRole.TYPE.TOPIC, TopicViewHolderCreator.INSTANCE);
        getMFactory().registClick(IRole.TYPE.TOPIC, TopicClickHandler.INSTANCE);
        startRefresh();
    }

    public static final MiniWorldTopicFragment.Factory FACTORY = new MiniWorldTopicFragment.Factory(null);
    /**
     * One helper per fragment, created along with the instance.
     */
    private TopicHelper presenter = new TopicHelper();

    @Metadata
    public static final class Factory {
        public final MiniWorldTopicFragment createInstance() {
            MiniWorldTopicFragment fragment = new MiniWorldTopicFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        private Factory() {

        }

        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
