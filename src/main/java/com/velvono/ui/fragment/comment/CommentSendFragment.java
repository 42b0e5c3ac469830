/*
 * List of sent comments, loaded through SentCommentsPresenter. It refreshes on activity creation
 * and needs no arguments.
 */
package com.velvono.ui.fragment.comment;

import android.os.Bundle;

import com.velvono.data.info.base.IRole;
import com.velvono.mvp.MvpPresenter;
import com.velvono.ui.base.RoleContract;
import com.velvono.ui.base.RoleFragment;

public final class CommentSendFragment extends RoleFragment implements RoleContract.RoleView {

    private SentCommentsPresenter sendSource = new SentCommentsPresenter();

    @Override
    public MvpPresenter getPresenter() {
        return getSendSource();
    }

    public SentCommentsPresenter getSendSource() {
        return sendSource;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        startRefresh();
        // This tells the object returned by getMFactory() to send clicks on SEND-type roles to
        // SendClickHandler.
        getMFactory().registClick(IRole.TYPE.SEND, SendClickHandler.INSTANCE);
    }
}
