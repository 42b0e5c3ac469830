package com.velvono.ui.fragment.tab_topic

import com.velvono.data.GlobeSetting
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.TopicInfo
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.share.JsonUtils
import com.velvono.ui.base.RoleContract
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Loads the chat topics: one TOPIC row per entry {title, key, img, publish_key} of the app config's
 * array named by [topicsKey] (falling back to [requestCode]), after a [title] row.
 */
class TopicHelper : BasePresenter<RoleContract.RoleView>() {
    var requestCode: String = ""
    var title: String = ""

    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        if (pageIndex > 0) {
            done(false)
            return
        }
        doAsync {
            val key = if (topicsKey.isNotBlank()) topicsKey else requestCode
            val topics = JsonUtils.getJSONArray(GlobeSetting.CONFIGU_APP.value(), key)
            val roles = ArrayList<IRole>()
            if (title.isNotBlank()) roles.add(BlockTitleInfo.newInstance(title, 6))
            for (i in 0 until topics.size) {
                val json = topics.getJSONObject(i)
                val topic = TopicInfo()
                topic.layoutSpanSize = 3
                topic.name = JsonUtils.getString(json, "title")
                topic.topicTitle = topic.name
                topic.topicKey = JsonUtils.getString(json, "key")
                topic.cover = JsonUtils.getString(json, "img")
                topic.mPublishKey = JsonUtils.getString(json, "publish_key")
                roles.add(topic)
            }
            uiThread {
                view?.addRoles(roles)
                done(false)
            }
        }
    }

    companion object {
        /** The app config array of chat topics; set app-wide at start (MainActivity). */
        var topicsKey: String = ""
    }
}
