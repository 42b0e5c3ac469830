/*
 * Binds an element, cast to IRole, into child views that are looked up on the first bind and
 * cached in fields; subclasses decide how avatars and grid images load through onLoadAvater and
 * onLoadImgs. bind sets name and content through Html.fromHtml, the time, the cover, a preview
 * from the first small image for ArticleInfo and VideoInfo, up to nine small images in a
 * SimpleGridView placed in contain_imgs, and the counters for IComment elements. Gallery clicks
 * are attached only for REPLY elements and open PicturesFragment at the tapped index.
 */
package com.velvono.data.info.base

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.AbsoluteLayout
import android.widget.ImageView
import android.widget.TextView
import com.velvono.resources.R
import com.velvono.data.Res
import com.velvono.data.info.ArticleInfo
import com.velvono.data.info.VideoInfo
import com.velvono.ui.fragment.helper.FragmentNavigator
import com.velvono.ui.fragment.picture.PicturesFragment
import com.velvono.ui.view.SimpleGridView

/**
 * Base view holder that shows an [IRole] element: name, text, time, images and counters.
 */
abstract class AbsViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The last bound element; getImageRect casts it to IRole, so it fails before the first bind.
     */
    var mElement : T? = null

    var mName: TextView? = null
    var mTime: TextView? = null
    var mDes: TextView? = null
    var mReName: TextView? = null
    var mImgView: ImageView? = null
    var mContainPreviews: AbsoluteLayout? = null
    var mPreview: ImageView? = null
    var mViewGallery: Boolean = false
    var mReplyCount: TextView? = null
    var mPriseCount: TextView? = null
    /**
     * One grid per holder, attached to its parent once on the first bind and refilled on every
     * later bind.
     */
    var mSimpleGridView: SimpleGridView = SimpleGridView().apply {
        mRate = 0.5625f
        mPaddingLeft = 0
        mPaddingRight = mPaddingLeft
    }

    open fun bind(element: T) {
        mElement = element
        // A null mName marks views not yet looked up; a layout without R.id.name repeats all
        // lookups on every bind.
        if (mName == null) {
            mName = itemView.findViewById(R.id.name)
            mTime = itemView.findViewById(R.id.time)
            mImgView = itemView.findViewById(R.id.img)
            mDes = itemView.findViewById(R.id.des)
            mContainPreviews = itemView.findViewById(R.id.contain_imgs)
            mSimpleGridView.bindParent(mContainPreviews)
            mPreview = itemView.findViewById(R.id.preview)
            mReplyCount = itemView.findViewById(R.id.reply)
            mPriseCount = itemView.findViewById(R.id.praise)
            mReName = itemView.findViewById(R.id.rename)
        }
        // Fails when T is not an IRole.
        val role = mElement as IRole
        mName?.text = Html.fromHtml(role.name)
        mDes?.text = Html.fromHtml(role.content)
        // Null or empty content hides the description.
        val con = role.content.orEmpty()
        mDes?.visibility = if (con.isEmpty()) View.GONE else View.VISIBLE
        mTime?.text = role.time
        // The cover is loaded only when non-empty.
        if (null != mImgView && role.cover.isNotEmpty()) {
            val avater = role.cover
            onLoadAvater(avater, mImgView!!)
        }
        if (role is ArticleInfo || role is VideoInfo) {
            if (null != mPreview && role.imgsSmall.size > 0) {
                val avater = role.imgsSmall[0]
                onLoadAvater(avater, mPreview!!)
            }
        }
        // at most nine images are shown in the grid
        val lst = if (role.imgsSmall.size < 9) role.imgsSmall
        else role.imgsSmall.subList(0, 9).toCollection(ArrayList())
        // Set on every bind, so only REPLY elements get gallery clicks.
        mViewGallery = role.type == IRole.TYPE.REPLY
        // For example, 12 small images give a new list of the first 9, while 5 pass the original
        // list unchanged.
        mSimpleGridView.addImgs(lst)
        if (null != mContainPreviews) {
            for (i in 0 until lst.size) {
                val imageView = mSimpleGridView.getImg(i)
                onLoadImgs(lst[i], imageView)
                if (mViewGallery) {
                    // The index lives in the view's tag, so the click reads the position from the
                    // tapped view.
                    imageView.setTag(R.id.view_index, i)
                    imageView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Opens the full imgs list with empty titles, so tapping cell i shows
                            // the i-th full image.
                            val urls = (element as IRole).imgs
                            val titles = arrayListOf<String>()
                            val index = v?.getTag(R.id.view_index) as Int
                            FragmentNavigator.INSTANCE.startFragment(PicturesFragment.newInstance(urls, titles, index))
                        }
                    })
                } else {
                    // A recycled image drops the gallery click of an earlier REPLY bind.
                    imageView.setOnClickListener(null)
                    imageView.isClickable = false
                }
            }
        }

        // Only IComment elements set counter text and icons; other elements leave these views as
        // they were.
        if (role is IComment) {
            mPriseCount?.text = role.praiseCount
            setDrawableLeft(mPriseCount, R.drawable.ic_praise)
            mReplyCount?.text = role.replyCount
            setDrawableLeft(mReplyCount, R.drawable.ic_comment)
        }
    }

    /**
     * Subclass hook for the single cover and the preview image.
     */
    abstract fun onLoadAvater(avater: String, imageView: ImageView)

    /**
     * Subclass hook for each grid image.
     */
    abstract fun onLoadImgs(img: String, imageView: ImageView)

    open fun destory() {}

    fun getImageRect(): Int {
        // Counts imgs, not imgsSmall: 1 or 2 images give widthPer2, 3 give widthPer3, and 0 or 4
        // and more give 100.
        return when ((mElement as IRole).imgs.size) {
            1 -> Res.widthPer2()
            2 -> Res.widthPer2()
            3 -> Res.widthPer3()
            else -> 100
        }
    }

    fun setDrawableLeft(view: TextView?, iconId: Int) {
        // Replaces all four compound drawables, so top, right and bottom are cleared, and does
        // nothing when view is null.
        view?.setCompoundDrawables(Res.drawable(iconId, R.color.colorInActive, Res.font10(), Res.font10()), null, null, null)
    }
}
