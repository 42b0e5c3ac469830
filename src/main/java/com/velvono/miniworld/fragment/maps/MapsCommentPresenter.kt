/*
 * Builds the list for a maps screen that mixes bundled map seeds with paged comments. On the first
 * page, load parses a bundled JSON reader into SeedItem rows, appends a comment block title and
 * adds them to the view. Every page then asks CommentAPI for comments and adds them through the
 * callback. Seeds use span 3 and comments span 6. SeedViewHolder draws each SeedItem with its
 * cover and an optional copyable code line.
 */
package com.velvono.miniworld.fragment.maps

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.request.RequestOptions
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.ArticleInfo
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.Reader
import com.velvono.data.info.adapter.holder.VideoViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.glide.ImageLoader
import com.velvono.miniworld.foreign.R
import com.velvono.mvp.BasePresenter
import com.velvono.share.JsonUtils
import com.velvono.share.ShareHelper
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.TopicSource

class MapsCommentPresenter() : BasePresenter<RoleContract.RoleView>(), TopicSource {
    companion object {
        /**
         * Shared image options for every seed cover load; the private setter means only the
         * companion can replace them.
         */
        var options: RequestOptions = ImageLoader.defaultOptions()
            private set
    }


    class SeedViewHolder(itemView: View) : VideoViewHolder(itemView) {
        fun bindSeed(element: SeedItem) {
            super.bind(element)
            mPreview?.layoutParams?.let {
                // Height comes from the holder's mHeight, and the width always spans the item.
                it.height = mHeight
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // An empty code hides the description row. Otherwise the row shows a copy icon and
            // "label:\ncode", and tapping it copies only the code.
            if (element.code.isEmpty()) {
                mDes?.visibility = View.GONE
            } else {
                val size = Res.dimen2px(R.dimen.item_title)
                val drawable = Res.drawable(
                    R.drawable.ic_copy,
                    colorId = R.color.colorInActive,
                    width = size,
                    height = size
                )
                mDes?.setCompoundDrawables(drawable, null, null, null)
                mDes?.text = "复制${element.label}:\n${element.code}"
                mDes?.visibility = View.VISIBLE
                mDes?.setOnClickListener {
                    ShareHelper.copyToClipboard(element.code)
                }
            }
            // The !! throws if the item layout has no preview view.
            onLoadImgs(element.cover, mPreview!!)
        }

        override fun bind(o: Any?) {
            // Any element that is not a SeedItem throws ClassCastException here.
            bindSeed(o as SeedItem)
        }

        override fun onLoadImgs(url: String, imageView: ImageView) {
            ImageLoader.load(url, imageView, options)
        }

    }

    override var pageCount = 0
    /**
     * Same name as the bundled reader that load parses, so the comments and the seed list share
     * one key.
     */
    override val topicKey = "maps_bean"
    override val topicTitle = "maps_bean"
    override val topicUrl = ""

    /**
     * Reads the "items" array into rows; an empty array yields an empty list. Each element must be
     * a JSONObject, or the cast throws.
     */
    fun parseSeeds(reader: Reader): ArrayList<IRole> {
        val jsonArray = JsonUtils.getJSONArray(reader.value(), "items")
        val arrayList = ArrayList<IRole>()
        jsonArray.forEach {
            arrayList.add(SeedItem().also { info ->
                info.label = "种子代码"
                info.type = IRole.TYPE.SELF_1
                // Span 3 is half of the span 6 that comments get in load.
                info.layoutSpanSize = 3
                val jsonObject = it as JSONObject
                info.name = JsonUtils.getString(jsonObject, "name")
                info.content = JsonUtils.getString(jsonObject, "des")
                info.url = JsonUtils.getString(jsonObject, "url")
                info.code = JsonUtils.getString(jsonObject, "code")
                info.cover = JsonUtils.getString(jsonObject, "cover")
            })
        }
        return arrayList
    }

    override fun load(done: (success: Boolean) -> Unit) {
        super.load(done)
        // Seeds and the title are added only when the view is attached. Comments are still
        // requested even if it is not.
        if (pageIndex == 0) {
            // First page: the bundled map list goes above the comments
            val reader = Reader("maps_bean", "", "json/")
            reader.mEncoded = true
            view?.let { v ->
                val seeds = parseSeeds(reader)
                // The title is appended after the seeds, so the comment heading sits between the
                // map list and the comments.
                seeds.add(
                    BlockTitleInfo.newInstance(Res.str(R.string.comment))
                )
                // Runs before getComments is called, so these rows always go in ahead of the first
                // comments.
                v.addRoles(seeds)
            }
        }
        val callback = object : OnSocialCallBack() {
            override fun OnFail(msg: String) {
                view?.showMessage(msg)
                done(false)
            }

            override fun OnSucceed() {
                // Stores the total number of comments, not the number of pages.
                pageCount = mCommentsTotalCount
                mComments.forEach {
                    it.layoutSpanSize = 6
                }
                view?.addRoles(mComments as ArrayList<IRole>)
                done(true)
            }

        }
        // The API counts pages from 1, so pageIndex 0 requests page 1.
        CommentAPI.getComments(topicKey, topicTitle, topicUrl, pageIndex + 1, callback)
    }

    class SeedItem : ArticleInfo() {
        var code: String = ""
        var label: String = ""
    }
}
