/*
 * Builds the home tab feed. On page 0, loadHomeContent builds a fixed header of a carousel, tool
 * shortcuts, hot topics, two random item blocks and, for non-VIP users, a strategy feed. It shows
 * that header at position 0. Non-VIP users also get a page of videos, fetched by keyword, sorted
 * and appended through addRoles. Building happens on background tasks, and the view is touched
 * only on the UI thread.
 */
package com.velvono.miniworld.fragment.tab_home

import com.alibaba.fastjson.JSONObject
import com.velvono.ad.base.AdMgr
import com.velvono.data.GlobeSetting
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.GameItemInfo
import com.velvono.data.info.Reader
import com.velvono.data.info.adapter.holder.PlayLoopViewHolder
import com.velvono.data.info.base.IComment
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderTools
import com.velvono.data.spider.ToutiaoSpider
import com.velvono.mvp.BasePresenter
import com.velvono.share.JsonUtils
import com.velvono.ui.base.RoleContract
import java.util.Random
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 首页
 */
class HomeTabPresenter : BasePresenter<RoleContract.RoleView>() {
    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        loadHomeContent()
        // VIP users get no video page, so done is reported at once while the header from
        // loadHomeContent may still be loading.
        if (AdMgr.isVip()) {
            done(true)
        } else {
            doAsync {
                // Searches by a fixed keyword for the current page index; each result then gets
                // span 8, the same span the block titles use.
                val list = ToutiaoSpider().load(getPageIndex(), "方块旅人")
                list.forEach {
                    it.layoutSpanSize = 8
                }
                if (list.size > 1) {
                    // Orders by replyCount, smallest first, as numbers. Every element must be an
                    // IComment or the cast throws.
                    list.sortWith(Comparator { o1, o2 ->
                        compareValues((o1 as IComment).replyCount.toIntOrNull(), (o2 as IComment).replyCount.toIntOrNull())
                    })
                }
                // Only the first page gets this title, inserted at index 0 after sorting so it
                // stays above the videos.
                if (getPageIndex() == 0) {
                    list.add(0, BlockTitleInfo.newInstance("热门视频", 8))
                }
                uiThread {
                    view?.addRoles(list)
                    done(true)
                }
            }
        }
    }

    /**
     * Turns the reader's items array into span-2 SELF_1 cards under a title; each element must be
     * a JSONObject or the cast throws.
     */
    fun buildFeedItems(reader: Reader, inContent: String): ArrayList<IRole> {
        val list = ArrayList<IRole>()
        val items = JsonUtils.getJSONArray(reader.value(), "items")
        list.add(BlockTitleInfo.newInstance(inContent, 8))
        for (value in items) {
            val item = GameItemInfo()
            item.type = IRole.TYPE.SELF_1
            item.layoutSpanSize = 2
            item.mJSONObject = value as JSONObject
            list.add(item)
            // Size 17 is the title plus 16 cards, so a second title follows the 16th card; with 16
            // or fewer items it never appears, and once added the size passes 17, so it is
            // inserted only once.
            if (list.size == 17) {
                list.add(BlockTitleInfo.newInstance("高手进阶", 8))
            }
        }
        return list
    }

    // picks distinct random items until the block is full, then appends a search entry
    fun buildRandomItems(reader: Reader, inContent: String): ArrayList<IRole> {
        val list = ArrayList<IRole>()
        val items = JsonUtils.getJSONArray(reader.value(), "items")
        val randomSet = HashSet<Int>()
        list.add(BlockTitleInfo.newInstance(inContent, 8))

        // Ends only when the list holds 8 entries, the title plus seven distinct cards, so the
        // items array needs at least seven entries; indexes already drawn are redrawn, and with
        // the search card the block has 9 entries.
        while (true) {
            val index = Random().nextInt(items.size)
            if (!randomSet.contains(index)) {
                randomSet.add(index)
                val item = GameItemInfo()
                item.layoutSpanSize = 2
                item.mJSONObject = items.getJSONObject(index)
                list.add(item)

                if (list.size == 8) {
                    val item1 = GameItemInfo()
                    item1.type = IRole.TYPE.MORE
                    item1.layoutSpanSize = 2
                    item1.mJSONObject = JSONObject()
                    item1.mJSONObject.put("cover", "img/icon_search.jpg")
                    item1.mJSONObject.put("name", "速查")
                    item1.mJSONObject.put("des", inContent)
                    // The search card carries the block title as both its description and its
                    // content.
                    item1.content = inContent
                    list.add(item1)
                    break
                }
            }
        }
        return list
    }

    fun buildToolItems(): ArrayList<IRole> {
        val list = ArrayList<IRole>()
        // The title is followed by cards of span 2, 4 and 2, which add up to the title's 8.
        val title = BlockTitleInfo.newInstance("实用功能")
        title.layoutSpanSize = 8
        list.add(title)

        val item0 = BaseGameInfo()
        item0.mJSONObject = JSONObject()
        item0.mJSONObject.put("cover", "img/tool_map.png")
        item0.name = "种子|存档|电路"
        item0.mJSONObject.put("name", item0.name)
        item0.type = IRole.TYPE.SELF_2
        item0.layoutSpanSize = 2
        list.add(item0)

        val item1 = BaseGameInfo()
        item1.mJSONObject = JSONObject()
        item1.mJSONObject.put("cover", "img/tool_mini_dou.png")
        item1.name = "一起玩吧? 缘 妙不可言"
        item1.mJSONObject.put("name", item1.name)
        item1.type = IRole.TYPE.SELF_2
        item1.layoutSpanSize = 4
        list.add(item1)

        val item2 = BaseGameInfo()
        item2.mJSONObject = JSONObject()
        item2.mJSONObject.put("cover", "img/tool_star.png")
        // Unlike the first two tools, this entry sets only the JSON name, not the name field.
        item2.mJSONObject.put("name", "加了个油")
        item2.type = IRole.TYPE.SETTING_STAR
        item2.layoutSpanSize = 2
        list.add(item2)

        return list
    }

    fun loadHomeContent() {
        doAsync {
            // Later pages add nothing here; the page-0 header is shown at position 0 in the order
            // its blocks are added.
            if (getPageIndex() == 0) {
                val list = ArrayList<IRole>()
                val info = PlayLoopViewHolder.PlayLoopViewInfo()

                info.parserType = SpiderTools.PARSER.MINI
                info.layoutSpanSize = 8
                list.add(info)

                list.addAll(buildToolItems())

                list.addAll(buildHotTopics())

                list.addAll(buildRandomItems(TabHomeFragment.accessComposeReader(), "合成"))
                list.addAll(buildRandomItems(TabHomeFragment.accessRecommendReader(), "图鉴"))
                // The strategy feed is left out for VIP users, who also get no video page from
                // load.
                if (!AdMgr.isVip()) {
                    list.addAll(buildFeedItems(TabHomeFragment.accessStrategyReader(), "新手必看"))
                }
                uiThread {
                    view?.showRoles(list, 0)
                }
            }
        }
    }

    fun buildHotTopics(): ArrayList<IRole> {
        // Each entry of the app config's main_news array becomes a span-4 TOPIC card with
        // topicTitle copied from the title and empty content; an empty array yields only the
        // title.
        val topics = JsonUtils.getJSONArray(GlobeSetting.CONFIGU_APP.value(), "main_news")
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
