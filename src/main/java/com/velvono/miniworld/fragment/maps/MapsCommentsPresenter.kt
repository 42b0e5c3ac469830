/*
 * Shows a list of scraped articles followed by paged comments. On page 0, load fetches the
 * articles on a background thread, posts them to the view, then asks CommentAPI for comment page
 * 1. Later pages request comment page index + 1 directly. The shared callback stores the comment
 * total, which pageCount returns, and appends comments at span 6.
 */
package com.velvono.miniworld.fragment.maps

import android.os.Handler
import android.os.Looper
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.base.IRole
import com.velvono.miniworld.spider.MiniWorldSpider
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.TopicSource
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MapsCommentsPresenter : BasePresenter<RoleContract.RoleView>(), TopicSource {
    private var topicId = "maps_bean"
    private var topicName = "maps_bean"
    private var topicLink = ""
    /**评论总数*/
    private var commentsTotalCount = 0

    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        val callback = object : OnSocialCallBack() {
            override fun OnSucceed() {
                setCommentsTotalCount(mCommentsTotalCount)
                mComments.forEach { it.layoutSpanSize = 6 }
                getView()?.addRoles(mComments as ArrayList<IRole>)
                done(true)
            }

            override fun OnFail(msg: String) {
                getView()?.showMessage(msg)
                done(false)
            }
        }
        if (getPageIndex() == 0) {
            // A failure before the comments are asked for is reported as this page's failure.
            doAsync({ Handler(Looper.getMainLooper()).post { callback.OnFail(it.toString()) } }) {
                val list = MiniWorldSpider().loadTvArticles()
                // Articles are typed SELF_1 with span 3, half the 6 given to comments.
                list.forEach {
                    it.type = IRole.TYPE.SELF_1
                    it.layoutSpanSize = 3
                }
                uiThread {
                    getView()?.addRoles(list)
                }
                // Runs on the background thread after the article list is posted. If the scrape
                // throws, this request is never made and the failure reaches OnFail instead.
                CommentAPI.getComments(topicKey, topicTitle,
                        topicUrl, getPageIndex() + 1, callback)

            }
        } else {
            CommentAPI.getComments(topicKey, topicTitle,
                    topicUrl, getPageIndex() + 1, callback)
        }
    }

    fun setCommentsTotalCount(commentsTotalCount: Int) {
        this.commentsTotalCount = commentsTotalCount
    }

    override val topicKey: String
        get() = topicId

    override val topicTitle: String
        get() = topicName

    override val topicUrl: String
        get() = topicLink

    /**
     * Comment total from the last successful load, 0 before any; it is not a page count.
     */
    override val pageCount: Int
        get() = commentsTotalCount

}
