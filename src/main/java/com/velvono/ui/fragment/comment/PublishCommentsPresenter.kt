/*
 * Lists the comments tied to one published item. Each load rebuilds a PublishItemInfo from
 * mPublishKey, copies its topic key and title into the presenter, and fetches that topic's comment
 * page. The rows are appended to the view, each with its span size set to layoutSpanSize.
 * mPublishKey must be set before the first load.
 */
package com.velvono.ui.fragment.comment

import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.PublishItemInfo
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.TopicSource

class PublishCommentsPresenter : BasePresenter<RoleContract.RoleView>(), TopicSource {
    override var sourceKey = ""

    private var commentsTotalCount = 0

    override val pageCount: Int
        get() = commentsTotalCount

    override var topicKey = ""
    override var topicTitle = ""

    var mPublishKey = ""

    var layoutSpanSize = 0

    init {
        layoutSpanSize = 6
    }

    override fun load(done: (Boolean) -> Unit) {// 和文章关联的点评
        // The topic fields are refreshed on every load, so changing mPublishKey between loads
        // switches the topic the next page comes from.
        val info = PublishItemInfo.newInstance(mPublishKey)
        topicKey = info.topicKey
        topicTitle = info.topicTitle
        super.load(done)

        CommentAPI.getComments(topicKey, topicTitle, sourceKey, pageIndex + 1,
                object : OnSocialCallBack() {
                    override fun OnSucceed() {
                        mComments.forEach { it.layoutSpanSize = layoutSpanSize }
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
