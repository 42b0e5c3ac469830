/*
 * Loads one page of a topic's comments through CommentAPI, sets each comment's span size to
 * layoutSpanSize and passes them to the view. topicKey, topicTitle and sourceKey must be set
 * before load is called, because the request reads them directly.
 */
package com.velvono.ui.fragment.comment

import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.TopicSource

open class CommentListPresenter: BasePresenter<RoleContract.RoleView>() , TopicSource{
    override var pageCount = 0

    override var topicKey = ""
    override var topicTitle = ""
    override var sourceKey = ""
    var layoutSpanSize = 0

    init {
        layoutSpanSize = 6
    }

    /**
     * The API page number is pageIndex + 1, so the first page (index 0) requests page 1.
     */
    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        CommentAPI.getComments(topicKey, topicTitle, sourceKey, pageIndex + 1,
                object : OnSocialCallBack() {
                    override fun OnSucceed() {
                        pageCount = mCommentsTotalCount
                        mComments.forEach { it.layoutSpanSize = layoutSpanSize }
                        view?.addRoles(mComments as ArrayList<IRole>)
                        done(true)
                    }

                    override fun OnFail(msg: String) {
                        view?.showMessage(msg)
                        done(false)
                    }
                }
        )
    }
}
