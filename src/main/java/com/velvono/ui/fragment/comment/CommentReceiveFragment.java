/*
 * List of received comments, loaded through CommentReceivePresenter. It refreshes as soon as the
 * activity is created and needs no arguments.
 */
package com.velvono.ui.fragment.comment;

import android.os.Bundle;

import com.velvono.data.info.base.IRole;
import com.velvono.mvp.MvpPresenter;
import com.velvono.ui.base.RoleContract;
import com.velvono.ui.base.RoleFragment;

public final class CommentReceiveFragment extends RoleFragment implements RoleContract.RoleView {

    private CommentReceivePresenter receiveSource = new CommentReceivePresenter();

    @Override
    public MvpPresenter getPresenter() {
        return getReceiveSource();
    }

    public CommentReceivePresenter getReceiveSource() {
        return receiveSource;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        startRefresh();
        // This tells the object returned by getMFactory() to send clicks on RECEIVE-type roles to
        // ReceiveClickHandler.
        getMFactory().registClick(IRole.TYPE.RECEIVE, ReceiveClickHandler.INSTANCE);
    }

}
