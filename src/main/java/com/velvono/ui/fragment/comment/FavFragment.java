package com.velvono.ui.fragment.comment;

import android.os.Bundle;

import com.velvono.mvp.MvpPresenter;
import com.velvono.ui.base.RoleContract;
import com.velvono.ui.base.RoleFragment;

public final class FavFragment extends RoleFragment implements RoleContract.RoleView {

    private FavoritePresenter favSource = new FavoritePresenter();

    @Override
    public MvpPresenter getPresenter() {
        return getFavSource();
    }

    public FavoritePresenter getFavSource() {
        return favSource;
    }

    /**
     * Loads right after activity creation; unlike the comment fragments it reads no arguments and
     * registers no click handler.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        startRefresh();
    }

    /** The pager makes this page before it is shown: the favourites are read again each time it comes into view. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            refreshData();
        }
    }
}
