/*
 * Builds the search screen's list in one first-page load: the saved history rows first, then, when
 * a topic key exists, the hot searches fetched for that key. The history is a JSON array of
 * strings in one setting, read and rewritten whole on each change. saveHistory uses the last
 * fetched hotSearches to decide between praising and posting.
 */
package com.velvono.ui.fragment.comment

import com.alibaba.fastjson.JSONArray
import com.velvono.data.GlobeSetting
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.TopicSource

/**
 * SearchFragment's rows: the saved searches (SEARCH_HISTORY, kept in GlobeSetting.BOOK_DELETE_ABLE,
 * newest first) and the hot searches (SEARCH: the search topic's most praised comments). Saving a
 * search also posts it to the search topic (or praises it when it is already there), which is
 * where hot searches come from. It is a [TopicSource] so the screen keeps its send bar.
 */
class SearchPresenter : BasePresenter<RoleContract.RoleView>(), TopicSource {

    /** A saved search: its text is [content]. */
    class SearchKeyItem(text: String) : SimpleRoleInfo() {
        init {
            content = text
            name = text
            type = IRole.TYPE.SEARCH_HISTORY
            // A history row takes twice the span of a hot-search row, which uses 12.
            layoutSpanSize = 24
        }
    }

    private var searchKey = ""
    private var defaultKey = ""
    private var searchContent = ""
    private var hotSearches = ArrayList<CommentInfo>()

    override val pageCount: Int
        get() = hotSearches.size
    override val topicKey: String
        get() = if (searchKey.isNotBlank()) searchKey else defaultKey
    override val topicTitle: String
        get() = topicKey

    fun setSearchContent(content: String) {
        searchContent = content
    }

    fun setSearchKey(key: String) {
        searchKey = key
    }

    fun setDefaultKey(key: String) {
        defaultKey = key
    }

    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        // Only the first page has rows; later loads add nothing.
        if (pageIndex > 0) {
            done(false)
            return
        }
        val roles = ArrayList<IRole>()
        readHistory().forEach { roles.add(SearchKeyItem(it)) }
        if (topicKey.isBlank()) {
            view?.addRoles(roles)
            done(false)
            return
        }
        CommentAPI.loadTopic(topicKey, topicTitle, "", object : OnSocialCallBack() {
            override fun OnSucceed() {
                // Replaces the list rather than adding to it, so pageCount and saveHistory see
                // only the latest fetch.
                hotSearches = ArrayList(mHotComments)
                hotSearches.forEach {
                    it.type = IRole.TYPE.SEARCH
                    it.layoutSpanSize = 12
                }
                roles.addAll(hotSearches)
                view?.addRoles(roles)
                done(false)
            }

            override fun OnFail(msg: String) {
                // On failure the history rows are still shown, followed by the message.
                view?.addRoles(roles)
                view?.showMessage(msg)
                done(false)
            }
        }, HOT_COUNT)
    }

    /** Keeps [content] first in the history and brings it to the search topic. */
    fun saveHistory(content: String) {
        val text = content.trim()
        if (text.isEmpty()) return
        val history = readHistory()
        // Removing first moves a repeat to the front instead of duplicating it, and take keeps the
        // newest ten. Example: with ten saved, a new text drops the oldest, while saving c turns
        // [a, b, c] into [c, a, b].
        history.remove(text)
        history.add(0, text)
        writeHistory(history.take(MAX_HISTORY))
        if (topicKey.isBlank()) return
        val hot = hotSearches.firstOrNull { it.content == text }
        if (hot != null) {
            // An exact match with a fetched hot search praises that comment instead of posting the
            // same text again.
            CommentAPI.postPrise(topicKey, hot.comment_id, true)
        } else {
            // The text is posted with no images and an empty callback, so the result is not
            // reported.
            CommentAPI.postCommentWithLocalImg(topicKey, topicTitle, "", "", text, ArrayList(),
                    CommentAPI.emptyCallBack, progressBar = { })
        }
    }

    fun deleteHistory(content: String) {
        // readHistory has already moved the current search text to the front, and that order is
        // written back.
        val history = readHistory()
        history.remove(content)
        writeHistory(history)
    }

    private fun readHistory(): ArrayList<String> {
        val list = ArrayList<String>()
        val saved = GlobeSetting.BOOK_DELETE_ABLE.read(HISTORY_KEY, "") as String
        if (saved.isNotBlank()) {
            try {
                // Unparseable text is ignored, leaving the list empty, so the next write replaces
                // it.
                JSONArray.parseArray(saved).forEach { list.add(it.toString()) }
            } catch (e: Exception) {
            }
        }
        // The text being searched stays first.
        if (list.remove(searchContent)) list.add(0, searchContent)
        return list
    }

    private fun writeHistory(history: List<String>) {
        GlobeSetting.BOOK_DELETE_ABLE.write(HISTORY_KEY, JSONArray(ArrayList<Any>(history)).toJSONString())
    }

    companion object {
        private const val HISTORY_KEY = "search_history"
        private const val MAX_HISTORY = 10
        private const val HOT_COUNT = 20
    }
}
