/*
 * List fragment that declares how each row type is shown and handled, then loads data. In onCreate
 * it registers a layout, holder factory and click handler for each IRole.TYPE with the inherited
 * item factory. The fragment lifecycle runs onCreate before onActivityCreated, so those
 * registrations exist before startRefresh fetches rows through the NewestTabPresenter.
 */
package com.velvono.miniworld.fragment.tab_home;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

import com.velvono.data.info.base.IRole;
import com.velvono.miniworld.foreign.R;
import com.velvono.mvp.MvpPresenter;
import com.velvono.ui.base.RoleContract;
import com.velvono.ui.base.RoleFragment;

@Metadata
public final class NewsHomeFragment extends RoleFragment implements RoleContract.RoleView {
    public static final Companion Companion = new Companion(null);
    /**
     * Column count reported by getSpanCount. It is fixed at 8 and never changed in this class.
     */
    private int mSpanCount = 8;
    private NewestTabPresenter presenter = new NewestTabPresenter();

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) { this(); }

        /**
         * Attaches an empty argument Bundle, so later getArguments calls see a Bundle rather than
         * null.
         */
        public final NewsHomeFragment newInstance() {
            NewsHomeFragment fragment = new NewsHomeFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }

    public MvpPresenter getMvpPresenter() {
        // Exposes the same presenter instance under the base MvpPresenter type.
        return (MvpPresenter) getPresenter();
    }

    @Override
    public int getSpanCount() {
        return mSpanCount;
    }

    public NewestTabPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMFactory().registLayout(IRole.TYPE.GAME_ITEM, R.layout.item_game);
        getMFactory().registHolder(IRole.TYPE.GAME_ITEM, GameItemHolderFactory.INSTANCE);
        getMFactory().registClick(IRole.TYPE.GAME_ITEM, GameItemClick.INSTANCE);
        // MORE rows reuse the item_game layout but bind it with the BaseGameItemHolder from
        // MoreItemHolderFactory.
        getMFactory().registLayout(IRole.TYPE.MORE, R.layout.item_game);
        getMFactory().registHolder(IRole.TYPE.MORE, MoreItemHolderFactory.INSTANCE);
        getMFactory().registClick(IRole.TYPE.MORE, MoreItemClick.INSTANCE);
        getMFactory().registLayout(IRole.TYPE.TOPIC, R.layout.item_topic);
        getMFactory().registHolder(IRole.TYPE.TOPIC, TopicHolderFactory.INSTANCE);
        getMFactory().registClick(IRole.TYPE.TOPIC, TopicClick.INSTANCE);
        // BUTTON gets only a click handler here, with no layout or holder registered in this
        // method.
        getMFactory().registClick(IRole.TYPE.BUTTON, ButtonClick.INSTANCE);
    }
}
