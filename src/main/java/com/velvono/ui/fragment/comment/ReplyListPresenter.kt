/*
 * Shows one comment and its replies. On the first page it pushes the comment, its large images and
 * an all-replies title to the view at once. Then every load fetches a page of replies for the
 * comment's topicKey and comment_id and appends them. commentInfo must be set to the target
 * comment before load.
 */
package com.velvono.ui.fragment.comment

import com.velvono.data.Res
import com.velvono.res.R
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.adapter.holder.BigImageHolder
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.Listenable
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.TopicSource

// 点评回复列表
class ReplyListPresenter : BasePresenter<RoleContract.RoleView>(), TopicSource, Listenable {
    override var sourceKey = ""

    private var commentsTotalCount = 0

    override val pageCount: Int
        get() = commentsTotalCount

    var commentInfo: CommentInfo
    override var topicKey = ""
    override var topicTitle = ""

    init {
        commentInfo = CommentInfo()
    }

    override fun load(done: (Boolean) -> Unit) {
        super.load(done)

        val info = commentInfo
        if (info == null) {
            done(false)
            return
        }

        if (pageIndex == 0) {
             view?.run {
                 val roles = ArrayList<IRole>()

                 roles.add(info)
                 roles.addAll(BigImageHolder.getBigImageInfos(info.imgs))

                 // Inside run, this info shadows the comment. The comment was already added above,
                 // so from here on the name refers to the title row.
                 val info = BlockTitleInfo()
                 info.name = Res.str(R.string.title_all_reply)
                 roles.add(info)

                 addRoles(roles)
             }
        }

        // Reply pages are 1-based, so pageIndex 0 requests page 1 and follows the header rows
        // added above.
        CommentAPI.getReply(info.topicKey, info.comment_id, pageIndex + 1,
                object : OnSocialCallBack() {
                    override fun OnSucceed() {
                        // An empty page adds no rows but still counts as success.
                        if (mComments.size > 0) {
                            view?.addRoles(mComments as ArrayList<IRole>)
                        }
                        done(true)
                    }

                    override fun OnFail(msg: String) {
                        view?.showMessage(msg)
                        done(false)
                    }
                })
    }

}
