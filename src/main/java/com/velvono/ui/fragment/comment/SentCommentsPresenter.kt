/*
 * Fetches one page from CommentAPI.getSendComments and appends the returned comments to the view,
 * or shows the error message; done then gets true or false to match.
 */
package com.velvono.ui.fragment.comment

import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.Listenable
import com.velvono.ui.base.RoleContract

class SentCommentsPresenter : BasePresenter<RoleContract.RoleView>(), Listenable {

    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        // The request page is pageIndex + 1, so index 2 asks for page 3.
        CommentAPI.getSendComments(pageIndex + 1,
                object : OnSocialCallBack() {
                    override fun OnSucceed() {
                        view?.addRoles(mComments as ArrayList<IRole>)
                        done(true)
                    }

                    override fun OnFail(msg: String) {
                        view?.showMessage(msg)
                        done(false)
                    }
                })

    }
}
