/*
 * Shows a topic's hot comments. The first load requests them through CommentAPI.loadTopic using
 * the three topic fields, and later loads add nothing, so the list holds a single batch.
 */
package com.velvono.ui.fragment.comment

import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.RoleContract

class CommentTopicPresenter: BasePresenter<RoleContract.RoleView>() {

    var topicKey = ""
    var topicTitle = ""
    var sourceKey = ""

    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        // hot comments are loaded only for the first page
        if (pageIndex == 0) {
            CommentAPI.loadTopic(topicKey, topicTitle, sourceKey,
                    object : OnSocialCallBack() {
                        override fun OnSucceed() {
                            view?.addRoles(mHotComments as ArrayList<IRole>)
                            done(true)
                        }

                        override fun OnFail(msg: String) {
                            view?.showMessage(msg)
                            done(false)
                        }
                    },
                    50
            )
        } else {
            // Pages after the first report success without adding rows, so further paging neither
            // fails nor grows the list.
            done(true)
        }

    }
}
