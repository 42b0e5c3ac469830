package com.velvono.ui.fragment.news

import android.os.Bundle
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.Res
import com.velvono.share.JsonUtils
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.comment.CommentFragment
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.ToolbarDelegate
import me.yokeyword.fragmentation.SupportFragment

/**
 * A topic's pager: 资讯 (NewsFragment searching the topic's title, with the game's search key in
 * front) and 评论 (CommentFragment on the topic). The title is the topic's entry in the app
 * config's main_news or main_doc, else the key itself.
 */
class NewsViewPagerFragment : ViewPagerFragment() {

    private val topicKey: String
        get() = arguments?.getString(ARG_TOPIC) ?: ""

    private val topicTitle: String
        get() = titleOf(topicKey)

    override var fragmentFactory: (Int) -> SupportFragment = { index ->
        if (index == 1) {
            CommentFragment.FACTORY.newInstance(topicKey, topicTitle, "")
        } else {
            NewsFragment.FACTORY.newInstance(GlobeSetting.gameSearchKey + " " + topicTitle)
        }
    }

    override var pageSetup: (CoordinatorTabLayout) -> Unit = {
        ToolbarDelegate().bind(it.mToolbar).title(topicTitle).initBackAbleToolbar(this)
        it.setTitle(topicTitle)
    }

    companion object {
        private const val ARG_TOPIC = "arg_topic_key"

        /** The config title of the topic [key] (main_news or main_doc), else the key. */
        fun titleOf(key: String): String {
            val config = GlobeSetting.CONFIGU_APP.value()
            for (list in arrayOf("main_news", "main_doc")) {
                val topics = JsonUtils.getJSONArray(config, list)
                for (i in 0 until topics.size) {
                    val topic = topics.getJSONObject(i)
                    if (JsonUtils.getString(topic, "key") == key) return JsonUtils.getString(topic, "title")
                }
            }
            return key
        }

        fun newInstance(topicKey: String): NewsViewPagerFragment {
            val fragment = NewsViewPagerFragment()
            fragment.arguments = Bundle().apply {
                putStringArrayList(ViewPagerFragment.argTitlesKey,
                        arrayListOf(Res.str(R.string.news), Res.str(R.string.comment)))
                putString(ARG_TOPIC, topicKey)
            }
            return fragment
        }
    }
}
