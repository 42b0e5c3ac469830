/*
 * Fills a carousel row: on each bind the holder reads a JSON "items" array from the shared reader
 * mLoopNews, turns every entry into a PlayLoopViewInfo that carries the bound element's
 * parserType, and hands the list to a LoopView. The LoopView builds pages through
 * BannerViewHolder, which inflates one page view, shows cover and name, and shows a play hint when
 * the url contains "ixigua". Tapping a page's image opens a FavAbleFragment on a copy of the item,
 * typed VIDEO or ARTICLE.
 */
package com.velvono.data.info.adapter.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.velvono.resources.R
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.Reader
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.IHtml
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderTools
import com.velvono.glide.ImageLoader
import com.velvono.share.JsonUtils
import com.velvono.ui.FavAbleFragment
import com.velvono.ui.fragment.helper.FragmentNavigator
import com.velvono.ui.view.LoopView
import com.zhouwei.mzbanner.holder.MZViewHolder

class PlayLoopViewHolder(view: View) : AbsImageViewHolder<PlayLoopViewHolder.PlayLoopViewInfo>(view) {

    override fun bind(element: PlayLoopViewInfo) {
        super.bind(element)
        // Keeps RecyclerView from putting this holder in its reuse pool, so this row's view and
        // its started carousel stay with it.
        setIsRecyclable(false)
        // The pages come from mLoopNews, not from element, so every carousel row shows the same
        // items; only parserType is taken from the bound element.
        val items = JsonUtils.getJSONArray(mLoopNews.value(), "items")
        val lst = ArrayList<PlayLoopViewInfo>()
        for (item in items) {
            val info = PlayLoopViewInfo()
            info.parserType = element.parserType
            // An entry that is not a JSON object throws ClassCastException here and stops the
            // bind.
            val json = item as JSONObject
            info.name = JsonUtils.getString(json, "name")
            info.cover = JsonUtils.getString(json, "cover")
            info.url = JsonUtils.getString(json, "url")
            lst.add(info)
        }
        val loopView = itemView.findViewById<LoopView>(R.id.loop_news)!!
        // The factory lambda gives each page its own BannerViewHolder, because a holder keeps the
        // views of exactly one page in its fields.
        loopView.setPages(lst, { BannerViewHolder() })
        loopView.start()
    }

    /**
     * Defaults: type LOOP_NEWS, empty url and the TOUTIAO parser until bind overwrites parserType.
     */
    class PlayLoopViewInfo : SimpleRoleInfo(), IHtml {
        override var type: IRole.TYPE = IRole.TYPE.LOOP_NEWS
        override var url: String = ""
        override var parserType: SpiderTools.PARSER = SpiderTools.PARSER.TOUTIAO
    }

    class BannerViewHolder : MZViewHolder<PlayLoopViewInfo> {

        /**
         * Set in createView and read in onBind, so createView must run first for a page.
         */
        var mView: View? = null

        var imageView: ImageView? = null

        var textView: TextView? = null

        var videoHint: View? = null

        override fun createView(context: Context): View {
            val applicationContext = context.applicationContext
            val from = LayoutInflater.from(applicationContext)
            val layoutId = R.layout.item_circle
            mView = from.inflate(layoutId, null, false)
            // The local val shadows the field so the null check can smart-cast it.
            val mView = mView
            if (null != mView) {
                imageView = mView.findViewById<View>(R.id.image) as ImageView
                textView = mView.findViewById<View>(R.id.image_desc) as TextView
                videoHint = mView.findViewById<View>(R.id.play_video) as View
            }
            return this.mView!!
        }

        override fun onBind(context: Context, position: Int, data: PlayLoopViewInfo) {
            // For example, a url containing "ixigua" shows the hint and later opens as VIDEO; any
            // other url hides the hint with INVISIBLE, which keeps its space.
            val goVideo = data.url.contains("ixigua")
            if (goVideo)
                videoHint?.visibility = View.VISIBLE
            else
                videoHint?.visibility = View.INVISIBLE

            textView?.text = data.name
            val cover = data.cover
            // Throws if createView has not set imageView.
            val image = imageView!!
            ImageLoader.load(cover, image)

            imageView?.setOnClickListener {
                // The page item itself keeps type LOOP_NEWS; only this copy is retyped.
                val clone = PlayLoopViewInfo()
                clone.name = data.name
                clone.url = data.url
                clone.cover = data.cover
                clone.parserType = data.parserType
                if (goVideo) {
                    clone.type  = IRole.TYPE.VIDEO
                    // Videos always use the TOUTIAO parser, whatever parser the page carried.
                    clone.parserType = SpiderTools.PARSER.TOUTIAO
                } else {
                    // An article page, not a carousel row, when it is listed as a favourite.
                    clone.type = IRole.TYPE.ARTICLE
                }
                FragmentNavigator.INSTANCE.startFragment(FavAbleFragment.newInstance(ParserInfo().init(clone)))
            }
        }
    }


    companion object {
        /**
         * A single reader shared by all instances and read again on every bind; mEncoded is set
         * once when the companion is created.
         */
        var mLoopNews = Reader("loop_news", "", "json/")
                .apply { mEncoded = true }

    }
}
