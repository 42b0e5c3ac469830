/*
 * Shows a filterable list of save-guide entries followed by paged comments. On page 0, load
 * fetches the entries once on a background thread, caches them in roles, sends the view filter
 * rows, a title row and the matching entries, then asks for comment page 1. On a fresh fetch it
 * also scrapes a numeric code for each entry. Later pages only fetch comments. The shared callback
 * stores the comment total, which pageCount returns, and appends the comments.
 */
package com.velvono.miniworld.fragment.maps

import android.os.Handler
import android.os.Looper
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.FilterInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderTools
import com.velvono.miniworld.spider.MiniWorldSpider
import com.velvono.miniworld.foreign.R
import com.velvono.mvp.BasePresenter
import com.velvono.share.HttpHelper
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.TopicSource
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class FilteredMapsPresenter : BasePresenter<RoleContract.RoleView>(), TopicSource {
    private var topicId = "maps_bean"
    private var topicName = "maps_bean"
    private var topicLink = ""
    /**评论总数*/
    private var commentsTotalCount = 0
    /**
     * Cache of the scraped entries. When it is null or empty, the next page-0 load fetches the
     * list again. Otherwise it is reused, so changing the filter does not download it again.
     */
    private var roles: ArrayList<IRole>? = null
    private var filter = ""

    fun getFilter(): String {
        return filter
    }

    fun setFilter(filter: String) {
        this.filter = filter
    }

    /**
     * Resets the page index so load takes the page-0 branch and rebuilds the filtered block; the
     * result passed to done is ignored.
     */
    fun applyFilter(filter: String) {
        setFilter(filter)
        setPageIndex(0)
        load { }
    }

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
            // Set only when this call fetched the entries, so the code scraping below runs once
            // per fetch, not on every filter change.
            var flushed = false
            // A failure before the comments are asked for is reported as this page's failure.
            doAsync({ Handler(Looper.getMainLooper()).post { callback.OnFail(it.toString()) } }) {
                if (getRoles() == null || getRoles()?.size == 0) {
                    setRoles(MiniWorldSpider().loadSaveGuides())
                    getRoles()?.let {
                        it.forEach {
                            if (it is MapsCommentPresenter.SeedItem) {
                                it.type = IRole.TYPE.SELF_1
                                it.layoutSpanSize = 3
                                it.label = "迷你号"
                            }
                        }
                    }
                    flushed = true
                }
                getRoles()?.let {
                    val list = ArrayList<IRole>()
                    it.forEach {
                        // A name is kept if it contains the filter text; when the filter equals
                        // the filter_all string, every name is kept.
                        if (it.name.contains(getFilter()) || getFilter() == Res.str(R.string.filter_all)) {
                            list.add(it)
                        }
                    }
                    // 增加 FilterInfo
                    val filters = "全部;对战;酷跑;解谜;电路;创造;生存".split(";")
                    val filterList = ArrayList<IRole>()
                    filters.forEach {
                        filterList.add(FilterInfo.newInstance(it, 1))
                    }
                    filterList.add(BlockTitleInfo.newInstance(getFilter() + "(${list.size})", 8))

                    uiThread {
                        getView()?.let {
                            // Filter rows go in at index 0, so the view gets them ahead of the
                            // matches in one addRoles call.
                            list.addAll(0, filterList)
                            it.addRoles(list)
                        }
                    }
                }
                CommentAPI.getComments(topicKey, topicTitle,
                        topicUrl, getPageIndex() + 1, callback)
                if (flushed)
                    getRoles()?.forEach {
                        val roleItem: MapsCommentPresenter.SeedItem = it as MapsCommentPresenter.SeedItem
                        // Each entry's page is downloaded, and the font-colour opening tag and
                        // closing bold tags are stripped. The first digit run after the label and
                        // full-width colon becomes code, e.g. label, colon, " ID 12345" gives
                        // 12345. With no match, code is left unchanged.
                        var html = SpiderTools.load(roleItem.url, true, HttpHelper.pageFormat())
                        html = html.replace("<font color=\"#ff0000\">","").replace("</b>","")
                        val m = Regex("""迷你号[\s]*：[^\d]*([\d]+)""").find(html)
                        if (m != null) {
                            roleItem.code = m.groups[1]?.value ?: ""
                        }
                    }
            }
        } else {
            // Pages after the first skip the entries and only append the next comment page.
            CommentAPI.getComments(topicKey, topicTitle,
                    topicUrl, getPageIndex() + 1, callback)
        }
    }

    fun setCommentsTotalCount(commentsTotalCount: Int) {
        this.commentsTotalCount = commentsTotalCount
    }

    fun getRoles(): ArrayList<IRole>? {
        return roles
    }

    fun setRoles(roles: ArrayList<IRole>?) {
        this.roles = roles
    }

    override val topicKey: String
        get() = topicId

    override val topicTitle: String
        get() = topicName

    override val topicUrl: String
        get() = topicLink

    /**
     * Comment total from the last successful load, 0 before any.
     */
    override val pageCount: Int
        get() = commentsTotalCount

}
