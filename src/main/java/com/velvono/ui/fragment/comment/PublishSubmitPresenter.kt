/*
 * Builds the header rows for a publish screen and posts the user's JSON submission. load builds a
 * PublishItemInfo from mPublishKey on a background thread and tags it with baseGameInfo's key,
 * which is empty when baseGameInfo is null. It then hands the rows to the view on the UI thread.
 * submitJson uses the publishItemInfo that load stored, so it does nothing until a load has run.
 */
package com.velvono.ui.fragment.comment

import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.RoleContract
import com.velvono.ui.fragment.publish.PublishFragment
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PublishSubmitPresenter : BasePresenter<RoleContract.RoleView>() {

    var publishItemInfo: PublishItemInfo? = null
    var baseGameInfo: BaseGameInfo? = null
    var mPublishKey = ""

    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        doAsync {
            val roles = ArrayList<IRole>()
            val info = PublishItemInfo.newInstance(mPublishKey)
            publishItemInfo = info
            publishItemInfo?.mGameItemKey = baseGameInfo?.key ?: ""

            // Only the first page gets rows: the topic title, an image description when the info
            // has an imgs key, the item itself, one title per hint, then the hint images.
            if (pageIndex == 0) {
                roles.add(BlockTitleInfo.newInstance(info.topicTitle))

                if (info.hasKey("imgs")) {
                    val imageDesInfo = PublishFragment.ImageDesInfo()
                    imageDesInfo.name = info.mImageDes
                    roles.add(imageDesInfo)
                }
                roles.add(info)

                info.mHints?.forEach { hint ->
                    roles.add(BlockTitleInfo.newInstance(hint.toString(), 6))
                }
                roles.addAll(info.mHintImgs)
            }
            uiThread {
                view?.addRoles(roles)
                done(true)
            }
        }
    }

    fun submitJson(json: String, content: String, callback: OnSocialCallBack) {
        publishItemInfo?.let { info ->
            val topicUrl = ""

            CommentAPI.postJsonData(info.topicKey, info.topicTitle, topicUrl, content, json, callback)
            if (info.mGameItemKey.isNotBlank()) {
                // With topicKey t1 and game key g7 this posts a second time under t1_g7 with a
                // no-op callback, so only the first post's result reaches the caller.
                val gameTopicKey = buildKey(info.topicKey, info.mGameItemKey)
                CommentAPI.postJsonData(gameTopicKey, info.topicTitle,
                        topicUrl, content, json, CommentAPI.emptyCallBack)
            }
        }
    }

    companion object {
        fun buildKey(topicKey: String, roleKey: String): String {
            return if (roleKey.isNotBlank()) {
                "${topicKey}_$roleKey"
            } else {
                topicKey
            }
        }
    }
}
