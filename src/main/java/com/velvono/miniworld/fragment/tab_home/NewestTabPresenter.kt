/*
 * Builds the newest tab. load calls loadHotTopicsSection, which on page 0 shows hot doc topics
 * from the app config at position 0. At the same time, load fetches a page of videos by keyword
 * and appends them through addRoles before done(true). Unlike the home tab, the videos are not
 * sorted and no VIP check applies.
 */
package com.velvono.miniworld.fragment.tab_home

import com.velvono.data.GlobeSetting
import com.velvono.data.Res
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ToutiaoSpider
import com.velvono.mvp.BasePresenter
import com.velvono.miniworld.foreign.R
import com.velvono.share.JsonUtils
import com.velvono.ui.base.RoleContract
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 最新
 */
class NewestTabPresenter : BasePresenter<RoleContract.RoleView>() {
    /**
     * Hot docs and the video page load on separate background tasks; the hot docs go on top
     * whichever comes first.
     */
    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        loadHotTopicsSection()
        doAsync {
            val list = ToutiaoSpider().load(getPageIndex(), "迷你世界")
            // Inserted before the span loop, so the title also gets span 8. Only page 0 has it.
            if (getPageIndex() == 0) list.add(0, BlockTitleInfo.newInstance(Res.str(R.string.title_newest)))
            list.forEach {
                it.layoutSpanSize = 8
            }
            uiThread {
                // done(true) runs after addRoles, and still runs when the view is gone and the add
                // is skipped.
                view?.addRoles(list)
                done(true)
            }
        }
    }

    fun loadHotTopicsSection() {
        doAsync {
            // Pages after the first add nothing from this task.
            if (getPageIndex() == 0) {
                val list = ArrayList<IRole>()
                list.addAll(buildHotDocs())
                uiThread {
                    view?.showRoles(list, 0)
                }
            }
        }
    }

    fun buildHotDocs(): ArrayList<IRole> {
        // Reads main_doc instead of main_news, otherwise the same as the home tab's hot topics:
        // each entry becomes a span-4 TOPIC card with topicTitle copied from the title and empty
        // content.
        val topics = JsonUtils.getJSONArray(GlobeSetting.CONFIGU_APP.value(), "main_doc")
        val list = ArrayList<IRole>()
        list.add(BlockTitleInfo.newInstance("热门", 8))
        for (i in 0 until topics.size) {
            val topicObj = topics.getJSONObject(i)
            val item = CommentInfo()
            item.type = IRole.TYPE.TOPIC
            item.layoutSpanSize = 4
            item.name = JsonUtils.getString(topicObj, "title")
            item.topicKey = JsonUtils.getString(topicObj, "key")
            item.topicTitle = item.name
            item.content = ""
            item.cover = JsonUtils.getString(topicObj, "img")
            list.add(item)
        }
        return list
    }
}
