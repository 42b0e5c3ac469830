/*
 * Binds a comment row. When the comment carries JSON data, the description is hidden and the name
 * view becomes a button for a per-user share link. Avatars load through ImageLoader.
 */
package com.velvono.miniworld.comment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.common.util.BrowserHelper
import com.common.log.LogHelper
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.data.info.PublishListItemHolder
import com.velvono.glide.ImageLoader
import com.velvono.miniworld.foreign.R
import com.velvono.share.AppConfig
import com.velvono.share.ShareHelper

open class CommentItemHolder constructor(view: View) : PublishListItemHolder(view) {

    override fun bind(element: CommentInfo) {
        super.bind(element)

        // Views are looked up on the first bind only and reused afterwards.
        if (mContain == null) {
            mContain = itemView.findViewById(R.id.contain_block) as LinearLayout
            mImagePretty = itemView.findViewById(R.id.img_pretty) as ImageView
        }

        element.mJsonData?.let {
            val topicData = PublishItemInfo().initPublishInfo(it)

            mDes?.visibility = View.GONE
            mReName?.visibility = View.VISIBLE

            // The link ends with the parsed topic's first block description.
            var url = "http://wsshare.mini1.cn:4000/share/?uin=" + topicData.getBlockDes(0)

            mReName?.text = "专属\n链接"

            // A tap copies the link and opens it in the browser if a context exists. It then logs
            // the link and posts a praise for this comment.
            mReName?.setOnClickListener {
                ShareHelper.copyToClipboard(url)
                itemView?.let {
                    it.context?.let {
                        BrowserHelper.openUrl(it, url, true)
                    }
                }
                LogHelper.debug(url, AppConfig.shareLogTag())
                CommentAPI.postPrise(element.topicKey, element.comment_id, true)
            }
        }
    }

    override fun onLoadAvater(url: String, imageView: ImageView) {
        ImageLoader.load(url, imageView)
    }

}
